/*
 * Holds one page of items plus the paging fields the server sends. ContentMediaActivity asks for
 * nextPage on its next load and stops load-more once lastPage is true.
 */
package com.velmeria.amj.tzyCommon.bean;

import java.util.List;

/**
 * One page of items with the server's paging state.
 */
public class AmjDetailListBean {
    /**
     * list stays null until set, and an unset nextPage, pageNum or total reads as 0.
     */
    private List<AmjDetailBean> list;
    private boolean firstPage;
    private boolean lastPage;
    private int nextPage;
    private int pageNum;
    private int total;

    public List<AmjDetailBean> getList() { return list; }
    public void setList(List<AmjDetailBean> list) { this.list = list; }
    public boolean isFirstPage() { return firstPage; }
    public void setFirstPage(boolean firstPage) { this.firstPage = firstPage; }
    public boolean isLastPage() { return lastPage; }
    public void setLastPage(boolean lastPage) { this.lastPage = lastPage; }
    public int getNextPage() { return nextPage; }
    public void setNextPage(int nextPage) { this.nextPage = nextPage; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
