/*
 * Gson target for the short-video endpoint, which ApiEngine returns without the BaseResponse
 * wrapper, so there is no code field to check.
 */
package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * One page of short videos: {content: {list, totalPage, page}}.
 */
public class SixShortVideo {
    private ContentBean content;

    public ContentBean getContent() { return content; }
    public void setContent(ContentBean content) { this.content = content; }

    public static class ContentBean {
        private List<AmjDetailBean> list;
        private int totalPage;
        /**
         * page arrives as a string while totalPage is an int, so comparing the two needs a parse
         * first, and a non-numeric page makes that parse throw.
         */
        private String page;

        public List<AmjDetailBean> getList() { return list; }
        public void setList(List<AmjDetailBean> list) { this.list = list; }
        public int getTotalPage() { return totalPage; }
        public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
        public String getPage() { return page; }
        public void setPage(String page) { this.page = page; }
    }
}
