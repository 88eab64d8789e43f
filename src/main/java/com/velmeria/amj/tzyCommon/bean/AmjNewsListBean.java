/*
 * Wraps one page of news articles in a single list field, which stays null until set.
 */
package com.velmeria.amj.tzyCommon.bean;

import com.velmeria.amj.bean.AmjArtNewsBean;

import java.util.List;

/**
 * One page of news articles.
 */
public class AmjNewsListBean {
    private List<AmjArtNewsBean> list;

    public List<AmjArtNewsBean> getList() { return list; }
    public void setList(List<AmjArtNewsBean> list) { this.list = list; }
}
