/*
 * Shows one category's items in a list that grows by load-more only, since refresh is turned off.
 * loadPage asks for the page that mPageNum holds and appends the reply to mList, the list handed
 * to the adapter. It then moves mPageNum to the server's nextPage.
 */
package com.velmeria.amj.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.adapter.VlayoutVideoRankAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Category categoryId's items under title, paged by load-more; an item opens its detail page. */
public class ContentMediaActivity extends BaseActivity {

    public String title;
    public int categoryId;
    public SmartRefreshLayout rl_refresh_root;
    public RecyclerView rv_media_comment;

    private final List<AmjDetailBean> mList = new ArrayList<>();
    private VlayoutVideoRankAdapter mAdapter;
    /**
     * Starts at 1. After a failed load it stays put, so the next load-more asks for the same page
     * again.
     */
    private int mPageNum = 1;

    /**
     * Needs title, categoryId and the views set before it runs, and it loads the first page at
     * once.
     */
    public void init() {
        tv_pager_title.setText(title);
        mAdapter = new VlayoutVideoRankAdapter(this, mList, false);
        mAdapter.setOnItemClickListener((bean, holder, position, type) -> UserModel.getInstance().startAmjDetailActivity(this, bean));
        rv_media_comment.setLayoutManager(new LinearLayoutManager(this));
        rv_media_comment.setAdapter(mAdapter);
        rl_refresh_root.setEnableRefresh(false);
        rl_refresh_root.setOnLoadMoreListener(layout -> loadPage());
        loadPage();
    }

    private void loadPage() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("pageNum", mPageNum);
        map.put("pageSize", 12);
        ApiEngine.getInstance().getCategoryPage(map).compose(SchedulerUtils.ioToMain()).subscribe(response -> {
            AmjDetailListBean page = response.getData();
            if (response.getCode() != 200 || page == null) {
                rl_refresh_root.finishLoadMore(false);
                return;
            }
            mList.addAll(page.getList());
            mAdapter.notifyDataSetChanged();
            // For example, a request for pageNum 1 that is answered with nextPage 2 and lastPage
            // false makes the next load-more ask for page 2, again with 12 items.
            mPageNum = page.getNextPage();
            // The arguments are no delay, success, and noMoreData taken from lastPage, so the last
            // page stops further load-more.
            rl_refresh_root.finishLoadMore(0, true, page.isLastPage());
        }, e -> rl_refresh_root.finishLoadMore(false));
    }
}
