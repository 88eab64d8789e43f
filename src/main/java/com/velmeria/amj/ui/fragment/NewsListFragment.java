/*
 * Shows a scrollable feed of news items that supports pull-to-refresh and load-more, and opens a
 * tapped item in a web view. initViewData sets the menu button's visibility and builds a vlayout
 * DelegateAdapter whose only child adapter displays mArtNewsList. loadData4NetWork and both
 * refresh gestures call requestNewsData, and each response is appended to that same list before
 * the child adapter is notified. A refresh empties the list before requesting, while load-more
 * keeps the current items. initListener dereferences mVlayoutNewsListAdapter, so it needs
 * initAllTypeView to have run first.
 */
package com.velmeria.amj.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velmeria.amj.adapter.AtrNewsListAdapter2;
import com.velmeria.amj.adapter.VlayoutNewsTabAdapter;
import com.velmeria.amj.adapter.VlayoutNewsTypeAdapter;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjNewsListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.RandomUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.NewsWebViewActivity_;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 实时资讯
 *
 */
public class NewsListFragment extends BaseRestFragment {

    /**
     * Pull-to-refresh container: both of its gestures end in requestNewsData, and requestFinish
     * stops both of its animations.
     */
    public SmartRefreshLayout rl_refresh_root;
    /**
     * Hosts the DelegateAdapter built in initAllTypeView, laid out by a VirtualLayoutManager.
     */
    public RecyclerView rv_news_list;
    /**
     * Shown or hidden in initViewData depending on hideMenuButton.
     */
    public View iv_mine_menu;

    /**
     * 是否隐藏菜单按钮（我的按钮）
     */
    public boolean hideMenuButton;

    /**
     * 总体适配器
     */
    private DelegateAdapter mParentAdapter;

    /**
     * 合并适配器集合（类型1-N都合并在此处）
     */
    private final List<DelegateAdapter.Adapter> mDelegateAdapterList = new LinkedList<>();
    /**
     * vlayout资讯列表适配器
     */
    private AtrNewsListAdapter2 mVlayoutNewsListAdapter;

    /**
     * 资讯列表数据
     */
    private final List<AmjArtNewsBean> mArtNewsList = new ArrayList<>();

    /**
     * 初始化所有模块
     */
    private void initAllTypeView() {
        // This one manager is passed to the DelegateAdapter and, at the end of the method, to the
        // RecyclerView.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);

        //顺序需要保证：调用setLayoutManager，调用setAdapter
        mParentAdapter = new DelegateAdapter(layoutManager, false);

        // Starts from an empty list so that only the adapters created by this call are handed to
        // the parent.
        mDelegateAdapterList.clear();

        //初始化资讯列表
        initNewsListAdapter();

        // At this point the list holds just the news list adapter, so the feed is the only module
        // shown.
        mParentAdapter.setAdapters(mDelegateAdapterList);

        mDelegateAdapterList.clear();

        rv_news_list.setLayoutManager(layoutManager);
        rv_news_list.setAdapter(mParentAdapter);
    }

    /**
     * 创建资讯列表
     */
    private void initNewsListAdapter() {
        // Receives mArtNewsList, the list that onRefresh clears and onNext fills; both paths then
        // call notifyDataSetChanged on this adapter.
        mVlayoutNewsListAdapter = new AtrNewsListAdapter2(mActivity, mArtNewsList);
        mDelegateAdapterList.add(mVlayoutNewsListAdapter);

        mVlayoutNewsListAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a tab module backed by one empty AmjDetailBean and queues it in mDelegateAdapterList;
     * it reaches the screen only if queued between the clear and setAdapters in initAllTypeView.
     */
    private void initNewsTabAdapter() {
        List<AmjDetailBean> tabList = new ArrayList<>();
        tabList.add(new AmjDetailBean());
        //尝试加入banner模块
        VlayoutNewsTabAdapter adapter = new VlayoutNewsTabAdapter(mActivity, tabList);
        mDelegateAdapterList.add(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * 创建类型标签模块
     */
    private void initTypeTabAdapter() {
        //子类型
        List<AmjDetailBean> typeList = new ArrayList<>();
        // One empty bean, so the type list passed to the adapter has exactly one entry.
        typeList.add(new AmjDetailBean());
        //尝试加入banner模块
        VlayoutNewsTypeAdapter adapter = new VlayoutNewsTypeAdapter(mActivity, typeList);
        // Like the tab module, this is shown only if added before mParentAdapter.setAdapters runs.
        mDelegateAdapterList.add(adapter);

        adapter.notifyDataSetChanged();
    }


    @Override
    public void initListener() {
        //下拉刷新监听器
        rl_refresh_root.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //执行请求逻辑
                //清除数据
                mArtNewsList.clear();

                // The adapter is null until initAllTypeView has run, so a refresh before that only
                // clears the data.
                if (mVlayoutNewsListAdapter != null) {
                    mVlayoutNewsListAdapter.notifyDataSetChanged();
                }

                //加载数据
                requestNewsData();
            }

            // Unlike onRefresh, the current items are kept, so the next response is appended after
            // them.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //执行请求逻辑

                //加载更多数据
                requestNewsData();
            }
        });
        // Tapping an item opens NewsWebViewActivity_, using the item's name as the title and its
        // id as artId.
        mVlayoutNewsListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<AmjArtNewsBean, AtrNewsListAdapter2.AtrNewsListHolder>() {
            @Override
            public void onItemClick(AmjArtNewsBean amjArtNewsBean, AtrNewsListAdapter2.AtrNewsListHolder holder, int position, int viewType) {
                //跳转到webview
                NewsWebViewActivity_.intent(mActivity)
                        .title(amjArtNewsBean.getArtName())
                        .artId(amjArtNewsBean.getArtId())
                        .start();
            }
        });
    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }

    @Override
    public void initViewData() {
        // GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
        iv_mine_menu.setVisibility(hideMenuButton ? View.GONE : View.VISIBLE);
        initAllTypeView();
    }

    @Override
    public void loadData4NetWork() {
        // The first load uses the same request as the gestures and appends to whatever
        // mArtNewsList holds.
        requestNewsData();
    }

    @Override
    public void otherOperates() {

    }

    /**
     * 请求结束
     */
    private void requestFinish() {
        // Called from both onError and onComplete, so the dialog and the refresh animations stop
        // whether the request succeeds or fails.
        dismissProgressDialog();

        // Null once NewsListFragment_.onDestroyView has cleared the view fields, for example when
        // a response arrives after the view is gone.
        if (rl_refresh_root != null) {
            // Both animations are finished because this method cannot tell whether a refresh or a
            // load-more started the request.
            rl_refresh_root.finishRefresh();
            rl_refresh_root.finishLoadMore();
        }
    }

    /**
     * 请求资讯数据
     */
    private void requestNewsData() {
        // Shown for every request, gestures included, and dismissed only in requestFinish.
        showProgressDialog("加载中..");
        HashMap<String, Object> paramMap = getParamMap();

        // Page number offset by one, so it cannot be zero: for example, if nextInt returns 0, the
        // request asks for page 1.
        paramMap.put("pageNum", RandomUtils.nextInt(4444) + 1);
        // Each request asks for 12 items.
        paramMap.put("pageSize", 12);

        ApiEngine.getApi().getNewsList(paramMap)
                .compose(SchedulerUtils.ioToMain())
                .compose(SchedulerUtils.mainThread())
                .subscribe(new Observer<BaseResponse<AmjNewsListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to mDisposables so that it can be disposed along
                        // with the fragment's other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<AmjNewsListBean> baseResponse) {
                        // A null response adds nothing; the dialog is still closed later by
                        // onComplete or onError.
                        if (baseResponse == null) {
                            return;
                        }

                        // A null data object or null list throws here before anything is added;
                        // the exception goes to CrashReporter, and the list stays as it was.
                        try {
                            AmjNewsListBean amjNewsListBean = baseResponse.getData();
                            //填充实时资讯数据
                            mArtNewsList.addAll(amjNewsListBean.getList());

                            // Null only if the view was never built; in that case the data is
                            // stored but not drawn.
                            if (mVlayoutNewsListAdapter != null) {
                                mVlayoutNewsListAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            CrashReporter.report(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Any failure while closing the dialog or the refresh animations is
                            // reported instead of leaving the observer.
                            requestFinish();
                        } catch (Exception e1) {
                            CrashReporter.report(e1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            requestFinish();
                        } catch (Exception e) {
                            CrashReporter.report(e);
                        }
                    }
                });
    }

}
