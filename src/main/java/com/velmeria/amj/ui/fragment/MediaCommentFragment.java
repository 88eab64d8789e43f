/*
 * Shows a refreshable, pageable list of categories, each drawn as a title row followed by a ranked
 * list of items, using vlayout's DelegateAdapter. requestHotData sends the type, the page counter
 * and the refresh flag to ApiEngine.getCommentPage. onNext turns each returned category into a
 * title adapter and a rank adapter and appends both to the parent adapter. Pull-to-refresh makes
 * the next response replace what is shown, while load-more appends to it. Item taps open a detail
 * or web page, then notify an optional OnCommentClickListener.
 */
package com.velmeria.amj.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.master.caricature.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.VlayoutTitleAdapter;
import com.velmeria.amj.adapter.VlayoutVideoRankAdapter;
import com.velmeria.amj.bean.CommentPageBean;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.RandomUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.ContentMediaActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_media_comment)
public class MediaCommentFragment extends BaseRestFragment {
    /**
     * Sent as "limits" in every request.
     */
    private final int HOME_PAGE_LIMIT = 6; //分页
    /**
     * Public and set from outside; sent as "type" in every request.
     */
    public int type;

    /**
     * Kept in step with mParentAdapter: each section adapter is added to both, and both are
     * cleared together on refresh.
     */
    private final List<DelegateAdapter.Adapter> mDelegateAdapterList = new LinkedList<>();

    private DelegateAdapter mParentAdapter;

    @ViewById(R.id.rl_refresh_root)
    public SmartRefreshLayout rl_refresh_root;

    @ViewById(R.id.rv_media_comment)
    public RecyclerView rv_media_comment;


    /**
     * Starts at 1, is set to 0 on refresh and grows by mRequestPageSize on each load-more, so
     * after two load-mores from the start it is 1 + 2 × mRequestPageSize. It is sent under the key
     * "page_size".
     */
    private int mRequestOffset = 1; //页数
    /**
     * True only from a pull-to-refresh until its request reports an error or completes; both
     * handlers reset it, so a later load-more appends instead of clearing.
     */
    private boolean isRefresh;


    @AfterViews
    @Override
    public void initViewData() {
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        mParentAdapter = new DelegateAdapter(virtualLayoutManager, false);

        initVlayoutView();
        // The parent receives this list here; sections that arrive later are added through
        // addAdapter as well.
        mParentAdapter.setAdapters(mDelegateAdapterList);
        rv_media_comment.setLayoutManager(virtualLayoutManager);
        rv_media_comment.setAdapter(mParentAdapter);
    }


    private void initVlayoutView() {


    }


    @Override
    public void initListener() {
        rl_refresh_root.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the counter and the flag are reset here. onNext clears the sections already
                // shown when the refresh response arrives, then appends the new ones.
                mRequestOffset = 0;
                isRefresh = true;
                loadData4NetWork();
            }
        });

        rl_refresh_root.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both indicators are ended before the request is sent, so the load-more spinner
                // does not wait for the response.
                if (rl_refresh_root != null) {
                    rl_refresh_root.finishRefresh();
                    rl_refresh_root.finishLoadMore();
                }
                isRefresh = false;
                mRequestOffset += mRequestPageSize;
                loadData4NetWork();
            }
        });

    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }

    @Override
    public void otherOperates() {

    }


    @Override
    public void loadData4NetWork() {
        requestHotData();
    }

    /**
     * 获取热门分类推荐数据
     */
    private void requestHotData() {
        HashMap<String, Object> paramMap = getParamMap();
        paramMap.put("type", type);
        paramMap.put("page_size", mRequestOffset);
        paramMap.put("limits", HOME_PAGE_LIMIT);
        // The value sent as "offset" comes from RandomUtils, not from the page counter.
        paramMap.put("offset", RandomUtils.getRandom(0));
        paramMap.put("refresh", (isRefresh ? 1 : 0));


        ApiEngine.getInstance()
                .getCommentPage(paramMap)
                .compose(SchedulerUtils.io())
                .compose(SchedulerUtils.mainThread())
                .subscribe(new Observer<CommentPageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into mDisposables, the container for this
                        // fragment's subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CommentPageBean pageBean) {
                        // Old sections are cleared only when a refresh response arrives, so a
                        // failed refresh leaves the current list on screen.
                        if (isRefresh) {
                            mDelegateAdapterList.clear();
                            mParentAdapter.clear();
                        }
                        List<CommentPageBean.CategoryData> datas = pageBean.data;
                        // On a refresh whose response has no data, the list has already been
                        // cleared and stays empty.
                        if (datas == null) {
                            return;
                        }
                        // Each category adds two adapters, title then rank, so three categories
                        // add six adapters in alternating order.
                        for (int i = 0; i < datas.size(); i++) {
                            final CommentPageBean.CategoryData categoryData = datas.get(i);
                            //分类标题
                            List<VlayoutTitleBean> titleBeanList = new ArrayList<>();
                            VlayoutTitleBean vlayoutTitleBean = new VlayoutTitleBean();
                            vlayoutTitleBean.setTitleName(categoryData.title);
                            vlayoutTitleBean.setCategoryId(categoryData.categoryId);
                            vlayoutTitleBean.setTitleIcon(R.mipmap.ic_title_comment);
                            //更多
                            vlayoutTitleBean.setFunIcon(R.mipmap.ic_arrow_right);
                            // Tapping a title opens ContentMediaActivity_ for that category's
                            // title and id.
                            vlayoutTitleBean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
                                @Override
                                public void onTitleClick(VlayoutTitleBean bean) {

                                    ContentMediaActivity_.intent(mActivity)
                                            .title(bean.getTitleName())
                                            .categoryId(bean.getCategoryId())
                                            .start();
                                }
                            });
                            titleBeanList.add(vlayoutTitleBean);
                            VlayoutTitleAdapter adapterTitle = new VlayoutTitleAdapter(mActivity, titleBeanList, false);

                            mDelegateAdapterList.add(adapterTitle);
                            VlayoutVideoRankAdapter rankAdapter = new VlayoutVideoRankAdapter(mActivity, categoryData.pageInfo, false);
                            mDelegateAdapterList.add(rankAdapter);

                            mParentAdapter.addAdapter(adapterTitle);
                            mParentAdapter.addAdapter(rankAdapter);

                            rankAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<AmjDetailBean, VlayoutVideoRankAdapter.MediaRankHolder>() {
                                @Override
                                public void onItemClick(AmjDetailBean bean, VlayoutVideoRankAdapter.MediaRankHolder holder, int position, int type) {
                                    // Only values 2 and 4 open a page; any other value opens
                                    // nothing, yet the listener below is still notified.
                                    switch (bean.getOriginal()) {
                                        case 2: //详情页
                                            UserModel.getInstance().startAmjDetailActivity(mActivity, bean);
                                            break;
                                        case 4: //网页
                                            NormalWebViewActivity_.intent(mActivity).url(bean.getH5Url()).start();
                                            break;
                                    }
                                    if (mOnCommentClickListener != null) {
                                        mOnCommentClickListener.onCommentClick();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is reset on failure too, so the next load-more does not clear
                        // the list.
                        isRefresh = false;
                        if (rl_refresh_root != null) {
                            rl_refresh_root.finishRefresh();
                            rl_refresh_root.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Ends the refresh or load-more indicator once the response has been fully
                        // handled.
                        isRefresh = false;
                        if (rl_refresh_root != null) {
                            rl_refresh_root.finishRefresh();
                            rl_refresh_root.finishLoadMore();
                        }
                    }
                });
    }


    private OnCommentClickListener mOnCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    /**
     * Lets the host react after any item tap, whether or not a page was opened.
     */
    public interface OnCommentClickListener {
        void onCommentClick();
    }
}
