/*
 * Shows a home list of three stacked vlayout sections inside a pull-to-refresh layout: a banner
 * pager, a navigation row carrying one recommended title, and a content grid. Tapping a banner or
 * a grid item opens the detail screen. initViewData builds the section adapters and the
 * DelegateAdapter, and initListener then hooks scrolling, clicks, refresh and load-more onto them.
 * loadData4NetWork starts two independent requests. The banner request refills mBannerList and
 * UserModel's top list, while the home-data request appends pages to mContentList and tracks
 * mRequestPageNum and whether more pages exist. Completion or error of either request closes the
 * refresh spinners.
 */
package com.velmeria.amj.ui.fragment;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.VlayoutBanner5PagerAdapter;
import com.velmeria.amj.adapter.VlayoutComicNaviAdapter2;
import com.velmeria.amj.adapter.VlayoutContentBlackAdapter;
import com.velmeria.amj.adapter.VlayoutViewADAdapter;
import com.velmeria.amj.engine.GuessLikeApi;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.AdHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.RandomUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.youth.banner.listener.OnPageChangeListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaHomePagerBlackFragment extends BaseRestFragment {

    /**
     * These view fields are assigned by MediaHomePagerBlackFragment_ from the inflated layout and
     * set back to null in its onDestroyView.
     */
    public ImageView iv_banner_bg;
    public SmartRefreshLayout rl_refresh_root;
    public RecyclerView rv_home_list;

    private DelegateAdapter mParentAdapter;

    /**
     * Both lists are final and are handed to the adapters at construction. Responses only clear
     * and refill them in place before the matching adapter is notified.
     */
    private final List<AmjDetailBean> mBannerList = new ArrayList<>();
    private final List<AmjDetailBean> mContentList = new ArrayList<>();

    private OnPagerScrollListener mRecyclerViewScrollListener;
    /**
     * Collects the section adapters while initViewData assembles them. The order of entries is the
     * order in which the sections appear in the list.
     */
    private final List<DelegateAdapter.Adapter> mDelegateAdapterList = new LinkedList<>();

    private VlayoutBanner5PagerAdapter mVlayoutBannerPagerAdapter;
    private VlayoutContentBlackAdapter mVlayoutContentAdapter;
    private VlayoutComicNaviAdapter2 mVlayoutComicNaviAdapter;

    @Override
    public boolean onCreateLoadNetData() {
        return true;
    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }

    @Override
    public boolean onResumeShowBannerAD() {
        return UserModel.getInstance().sIsForceShowNotifyDialog;
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null switches forwarding
     * off.
     */
    public void setOnPagerScrollListener(OnPagerScrollListener listener) {
        mRecyclerViewScrollListener = listener;
    }

    private void finishRefresh() {
        // rl_refresh_root is nulled when the view is destroyed, and request callbacks can arrive
        // after that. Both spinners are stopped because the same callbacks serve both
        // pull-to-refresh and load-more.
        if (rl_refresh_root != null) {
            rl_refresh_root.finishRefresh();
            rl_refresh_root.finishLoadMore();
        }
    }

    @Override
    public void initListener() {
        // Uses the adapters created in initViewData, so it must run after that method; otherwise
        // these adapter fields are still null.
        rv_home_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerViewScrollListener != null) {
                    mRecyclerViewScrollListener.onScrolled2(recyclerView, dx, dy);
                }
            }
        });

        mVlayoutBannerPagerAdapter.setOnBannerClickListener(new VlayoutBanner5PagerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(AmjDetailBean bean, int position) {
                UserModel.getInstance().startAmjDetailActivity(mActivity, bean);
            }
        });

        mVlayoutBannerPagerAdapter.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes mBannerList directly, so the background image follows the
                // poster of the selected banner.
                ImageLoader.loadImage(AppContext.getContext(), mBannerList.get(position).getPosterImageUrlOpt(), iv_banner_bg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rl_refresh_root.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 restarts paging, and the first-page response then clears
                // mContentList before appending. Whichever of the two requests finishes first
                // closes the spinner.
                mRequestPageNum = 1;
                requestBanner();
                requestHomeData();
            }

        });

        mVlayoutContentAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<AmjDetailBean, VlayoutContentBlackAdapter.VideoContentHolder>() {


            @Override
            public void onItemClick(AmjDetailBean data, VlayoutContentBlackAdapter.VideoContentHolder holder, int position, int type) {
                UserModel.getInstance().startAmjDetailActivity(mActivity, data);
            }
        });

        rl_refresh_root.setOnLoadMoreListener(new OnLoadMoreListener() {


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The spinner stays until the request callbacks close it, so no second pull asks
                // for the same page again.
                requestHomeData();
            }

        });
    }

    @Override
    public int bannerPositionADType() {
        return 10012;
    }

    @Override
    public void initViewData() {
        // 内容区域的适配器
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        mParentAdapter = new DelegateAdapter(virtualLayoutManager, false);
        // All three sections are built before setAdapters, so the DelegateAdapter receives them in
        // a single call.
        initAllTypeView();
        mParentAdapter.setAdapters(mDelegateAdapterList);
        // After the hand-off the list is emptied. The adapters stay reachable through
        // mParentAdapter and the mVlayout fields.
        mDelegateAdapterList.clear();
        rv_home_list.setLayoutManager(virtualLayoutManager);
        rv_home_list.setAdapter(mParentAdapter);
    }

    @Override
    public void otherOperates() {

    }

    private void initAllTypeView() {
        mDelegateAdapterList.clear();
        // The call order fixes the vertical order of the sections: banner first, then the
        // navigation row, then the grid.
        initBannerView();
        initComicNavi();
        initComicGridView();
    }

    private void initBannerView() {
        mVlayoutBannerPagerAdapter = new VlayoutBanner5PagerAdapter(mContext, mBannerList);
        mDelegateAdapterList.add(mVlayoutBannerPagerAdapter);
    }

    private void initComicGridView() {
        mVlayoutContentAdapter = new VlayoutContentBlackAdapter(mActivity, mContentList, 3);
        mDelegateAdapterList.add(mVlayoutContentAdapter);
    }

    private void initComicNavi() {
        List<AmjDetailBean> tempMixList = new ArrayList<>();
        // The navigation adapter starts with one blank bean, and requestBanner later sets its
        // recommended title.
        tempMixList.add(new AmjDetailBean());
        mVlayoutComicNaviAdapter = new VlayoutComicNaviAdapter2(mActivity, tempMixList);
        mDelegateAdapterList.add(mVlayoutComicNaviAdapter);
    }

    private void requestBanner() {
        HashMap<String, Object> paramMap = getParamMap();
        Observable<BaseResponse<List<AmjDetailBean>>> requestObservable;
        // Both branches call getTopAmjList and differ only in the appPackage value sent, which
        // showAnimeModule() selects.
        if (UserModel.getInstance().showAnimeModule()) {
            paramMap.put("appPackage", "com.sakura.yhdm");
            requestObservable = getHttpService().getTopAmjList(paramMap);
        } else {
            paramMap.put("appPackage", "com.thai.taimz");
            requestObservable = getHttpService().getTopAmjList(paramMap);
        }
        requestObservable.compose(SchedulerUtils.io()).compose(SchedulerUtils.mainThread()).subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {


            @Override
            public void onNext(@NonNull BaseResponse<List<AmjDetailBean>> baseResponse) {
                // Each early return leaves the lists untouched, and onComplete still runs and
                // closes the spinner.
                if (isDestroy()) {
                    return;
                }
                if (baseResponse == null) {
                    return;
                }
                List<AmjDetailBean> responseBeanList = baseResponse.getData();
                if (responseBeanList == null) {
                    return;
                }
                // UserModel's top list is replaced in full with this response rather than merged.
                UserModel.getInstance().mTopAmjList.clear();
                UserModel.getInstance().mTopAmjList.addAll(responseBeanList);

                mBannerList.clear();
                mBannerList.addAll(responseBeanList);

                // Guards get(0) against an empty response; in that case the background keeps its
                // previous image.
                if (!mBannerList.isEmpty()) {
                    ImageLoader.loadImage(AppContext.getContext(), mBannerList.get(0).getPosterImageUrlOpt(), iv_banner_bg);
                }

                // A recommendation is picked only when at least three banners arrive, at index
                // RandomUtils.nextInt(size). With two banners, the navigation row keeps its
                // earlier recommendation.
                if (responseBeanList.size() >= 3 && mVlayoutComicNaviAdapter != null) {
                    mVlayoutComicNaviAdapter.setRecommendMediaBean(responseBeanList.get(RandomUtils.nextInt(responseBeanList.size())));
                    mVlayoutComicNaviAdapter.notifyDataSetChanged();
                }

                if (mVlayoutBannerPagerAdapter != null) {
                    mVlayoutBannerPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onError(@NonNull Throwable t) {
                finishRefresh();
            }
        });
    }

    private void requestHomeData() {
        HashMap<String, Object> paramMap = getParamMap();
        GuessLikeApi.requestHomeData(paramMap, new GuessLikeApi.HomeDataCallback() {
            @Override
            public void onResult(BaseResponse<AmjDetailListBean> baseResponse) {
                if (isDestroy()) {
                    return;
                }
                if (baseResponse == null) {
                    return;
                }
                AmjDetailListBean data = baseResponse.getData();
                if (data == null) {
                    return;
                }
                // A first page replaces the grid contents and later pages append. For example, a
                // refresh sets page 1, and the response clears the list, adds its items, and
                // stores the next-page number it carries in mRequestPageNum.
                if (data.isFirstPage()) {
                    mContentList.clear();
                }
                if (rl_refresh_root != null) {
                    // Load-more is turned off once the response marks the last page, and turned on
                    // again by a later response that is not the last page.
                    rl_refresh_root.setEnableLoadMore(!data.isLastPage());
                }
                mRequestPageNum = data.getNextPage();
                List<AmjDetailBean> tempResultList = data.getList();
                // A null or empty page appends nothing, but the adapter is still notified.
                if (tempResultList != null && !tempResultList.isEmpty()) {
                    mContentList.addAll(tempResultList);
                }
                if (mVlayoutContentAdapter != null) {
                    mVlayoutContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }

            @Override
            public void onError(Throwable t) {
                finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AdHelper.onPageResume(mActivity);
    }

    @Override
    public void onDestroy() {
        for (DelegateAdapter.Adapter adapter : mDelegateAdapterList) {
            if (adapter instanceof VlayoutViewADAdapter) {
                ((VlayoutViewADAdapter) adapter).destroyADView();
            }
        }
        super.onDestroy();
    }

    @Override
    public void loadData4NetWork() {
        // The two requests run independently, and neither waits for the other.
        requestBanner();
        requestHomeData();
    }

    public interface OnPagerScrollListener {
        /**
         * 内容列表滚动
         * @param recyclerView 列表
         * @param dx x轴偏移位置
         * @param dy y轴偏移位置
         */
        void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy);
    }

}
