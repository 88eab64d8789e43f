/*
 * Runs a vertically paged short-video feed: it fetches numbered pages from an HTTP service,
 * converts each item, and can splice draw-feed express ads into a batch before appending it to the
 * list the adapter shows. Data flows from loadData4NetWork, pull-to-refresh or the adapter's
 * load-more callback into requestFxShortVideo, then onNext, then loadExpressDrawNativeAd, and ends
 * in refreshVideoData or the ad-mixing append. The page counter and the refresh flag are shared
 * across these paths. initViewData must create the ad loader before the first non-empty response
 * arrives, because the ad path uses it without a null check.
 */
package com.velmeria.amj.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.ad.TTAdManagerHolder;
import com.velmeria.amj.adapter.SixShortVideoAdapter;
import com.velmeria.amj.bean.ShortVideoBean;
import com.velmeria.amj.bean.SixShortVideo;
import com.velmeria.amj.engine.ShortVideoConverter;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.AdHelper;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AdCodeConfig;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.global.EventReporter;
import com.velmeria.amj.tzyCommon.utils.RandomUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.tzyCommon.utils.ScreenUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe 6站短視頻控制器
 */
public class SixVideoPagerFragment extends BaseRestFragment {
    /**
     * Load-more is switched off on this layout in initViewData, so it only drives pull-to-refresh;
     * further pages come from the adapter's onLoadMore callback.
     */
    public SmartRefreshLayout rl_refresh_root;
    public RecyclerView rv_short_video;
    private SixShortVideoAdapter mSixShortVideoAdapter;
    /**
     * The adapter receives this same list instance in its constructor, so every change here must
     * be followed by notifyDataSetChanged for the pager to stay in step; it is final so that
     * shared reference never changes.
     */
    public final List<ShortVideoBean.ShortVideoContentBean> mShortVideoContentBeanList = new ArrayList<>();
    /**
     * Set by pull-to-refresh and cleared by the next response that reaches the list-building
     * branch of onNext, or by a response with an empty page.
     */
    private boolean sIsRefresh = false;
    /**
     * Upper bound used to pick a random page on refresh; it holds 10 only until the first
     * successful response overwrites it with the server's total.
     */
    private int mTotalPage = 10;
    /**
     * Page number sent as "page" in each request; load-more adds one to it, refresh picks a random
     * value, and each non-empty response replaces it with the page the server reports.
     */
    private int mCurrentOffset = 1;
    /**
     * Created in initViewData; loadExpressDrawNativeAd dereferences it directly.
     */
    private TTAdNative mTTAdNative;


    @Override
    public void otherOperates() {

    }

    @Override
    public boolean onCreateLoadNetData() {
        return true;
    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }

    public void ll_csj_dp() {

    }

    /**
     * Creates the adapter once, lazily, from the first non-empty response, so empty responses
     * never build it; onNext calls this before any append because refreshVideoData and the ad path
     * both call the adapter without a null check.
     */
    private void initShortVideoAdapter() {
        if (mSixShortVideoAdapter != null) {
            return;
        }
        // The vertical pager layout manager shows one list item per screen, which is why ads are
        // sized to the full screen below.
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        rv_short_video.setLayoutManager(viewPagerLayoutManager);
        mSixShortVideoAdapter = new SixShortVideoAdapter(mActivity, rv_short_video, viewPagerLayoutManager, mShortVideoContentBeanList);
        rv_short_video.setAdapter(mSixShortVideoAdapter);
        // Each load-more moves one page forward and fetches it, for example page 3 becomes page 4;
        // the response then resets the counter to whatever page the server reports.
        mSixShortVideoAdapter.setOnVideoStatusListener(new SixShortVideoAdapter.OnVideoStatusListener() {
            @Override
            public void onLoadMore() {
                mCurrentOffset = mCurrentOffset + 1;
                requestFxShortVideo();
            }
        });
    }

    /**
     * Appends a batch of converted videos, mixing in ads when possible; it falls back to a plain
     * append when ads are off for the user, no ad code id is set, loading fails, no ads come back,
     * or the mixing step throws.
     */
    private void loadExpressDrawNativeAd(final List<ShortVideoBean.ShortVideoContentBean> contentBeans) {
        if (!UserModel.getInstance().isShowAd()) {
            refreshVideoData(contentBeans);
            return;
        }
        final String adCodeId = AdCodeConfig.getDrawVideoCodeId();
        if (TextUtils.isEmpty(adCodeId)) {
            refreshVideoData(contentBeans);
            return;
        }
        // Width and height are the whole screen so each rendered ad fills one pager page just as a
        // video does.
        float expressViewWidth = ScreenUtils.getScreenWidth(mContext);
        float expressViewHeight = ScreenUtils.getScreenHeight(mActivity);

        // Asks for up to three ads per batch; fewer or none may arrive, and the mixing loop copes
        // with any count.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId) //广告id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(3)
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load failure the content is still shown without ads, and the failure code
                // and message are reported with the ad id.
                refreshVideoData(contentBeans);
                Map<String, String> reportMap = EventReporter.newParams();
                reportMap.put("draw_v1", "fail");
                reportMap.put("fail_v1", "reward_v1 fail - id : " + adCodeId + " code : " + code + " message : " + message);
                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                try {
                    //此时可以展示广告
                    if (ads == null || ads.isEmpty()) {
                        refreshVideoData(contentBeans);
                        return;
                    }
                    Map<String, String> reportMap = EventReporter.newParams();
                    reportMap.put("draw_v1", "load");
                    EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                    List<ShortVideoBean.ShortVideoContentBean> adVideoList = new ArrayList<>();
                    // Every even index from 2 onward is filled by an ad, which takes the place of
                    // the content item at that index. Ads are used in turn and wrap back to the
                    // first. With six items and three ads the result is c0, c1, a0, c3, a1, c5.
                    // With eight items and two ads it is c0, c1, a0, c3, a1, c5, a0, c7, so the
                    // same ad object can appear twice.
                    for (int i = 0, adElement = 0; i < contentBeans.size(); i++) {
                        ShortVideoBean.ShortVideoContentBean element = contentBeans.get(i);
                        if (i != 0 && i % 2 == 0) {
                            if (ads.size() > adElement) {
                                TTNativeExpressAd csjAd = ads.get(adElement);
                                // A null entry keeps the original content item at that index and
                                // does not advance the ad index.
                                if (csjAd != null) {
                                    ShortVideoBean.ShortVideoContentBean newElement = new ShortVideoBean.ShortVideoContentBean();
                                    newElement.ad = csjAd;
                                    adVideoList.add(newElement);
                                    if (adElement == ads.size() - 1) {
                                        adElement = 0;
                                    } else {
                                        adElement = adElement + 1;
                                    }
                                } else {
                                    adVideoList.add(element);
                                }
                            } else {
                                adVideoList.add(element);
                            }
                        } else {
                            adVideoList.add(element);
                        }
                    }
                    // The mixed batch is appended, not swapped in; any clearing for a refresh was
                    // already done in onNext before this asynchronous load began.
                    mShortVideoContentBeanList.addAll(adVideoList);
                    mSixShortVideoAdapter.notifyDataSetChanged();
                    // Listeners are attached and render is called for every returned ad, even ones
                    // the batch had no even slot for; for example, three items and three ads place
                    // only one ad but render all three.
                    for (TTNativeExpressAd ad : ads) {
                        //设置视频广告监听，监听播放状态
                        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onVideoLoad() {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "videoLoad");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "fail");
                                reportMap.put("fail_v1", "reward_v1 fail - id : " + adCodeId + " code : " + errorCode + " message : " + extraCode);
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "startPlay");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onVideoAdPaused() {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "paused");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "continuePlay");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {


                            }

                            @Override
                            public void onVideoAdComplete() {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "complete");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onClickRetry() {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "clickRetry");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }
                        });
                        //设置是否可以在播放时中断video, true可以中断，false为不可中断。
                        ad.setCanInterruptVideoPlay(true);
                        // Reports clicks, impressions and render results; a render failure is
                        // logged with the ad id, code and message but does not remove the item
                        // from the list.
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "click");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "show");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "fail");
                                reportMap.put("fail_v1", "reward_v1 fail - id : " + adCodeId + " code : " + code + " message : " + msg);
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                Map<String, String> reportMap = EventReporter.newParams();
                                reportMap.put("draw_v1", "renderSuccess");
                                EventReporter.report(AppContext.getContext(), "CSJ_APP_LOG", reportMap);
                            }
                        });
                        //调用render开始渲染广告
                        ad.render();
                    }
                } catch (Exception e) {
                    // The exception is reported and the batch is appended again without ads, so
                    // the feed still grows after a failure in the mixing or listener code.
                    CrashReporter.report(e);
                    refreshVideoData(contentBeans);
                }
            }
        });
    }

    /**
     * Plain append without ads; the adapter must already exist, which onNext ensures by creating
     * it first.
     */
    private void refreshVideoData(List<ShortVideoBean.ShortVideoContentBean> contentBeans) {
        mShortVideoContentBeanList.addAll(contentBeans);
        mSixShortVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViewData() {
        // Turning off the layout's own load-more leaves paging to the adapter's callback, so the
        // two cannot trigger requests for the same page.
        rl_refresh_root.setEnableLoadMore(false);
        // Builds the ad loader once from the fragment context; it is reused for every batch.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    @Override
    public void initListener() {
        rl_refresh_root.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // jump to a random page so a refresh shows different videos
                mCurrentOffset = RandomUtils.nextInt(mTotalPage) + 1;
                // With the flag set, the next non-empty response clears the shown list before the
                // new batch is appended, so a refresh replaces the feed rather than extending it.
                sIsRefresh = true;
                requestFxShortVideo();
            }
        });
    }

    @Override
    public void loadData4NetWork() {
        // The first page uses the current offset, which starts at 1.
        requestFxShortVideo();
    }

    private void requestFxShortVideo() {
        // One seconds value goes into both the signature input and "tm", so the server can check
        // the two against each other; the signature covers the app id, the timestamp and a key,
        // concatenated in that order.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        HashMap<String, Object> paramMap = getParamMap();
        paramMap.put("appid", "YOUR_APP_ID");
        paramMap.put("sign", SignUtils.sign("YOUR_APP_ID".concat(String.valueOf(currentTimeSeconds)).concat("YOUR_SIGN_KEY")));
        paramMap.put("tm", currentTimeSeconds);
        paramMap.put("page", mCurrentOffset);



        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the list and adapter are only changed on the main thread.
        getHttpService().getSixShortVideo(paramMap).compose(SchedulerUtils.io()).compose(SchedulerUtils.mainThread()).subscribe(new Observer<SixShortVideo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SixShortVideo sixShortVideo) {
                // A null body or null content returns quietly; the refresh indicator is still
                // stopped by onComplete.
                if (sixShortVideo == null) {
                    return;
                }
                try {
                    SixShortVideo.ContentBean contentBean = sixShortVideo.getContent();
                    if (contentBean == null) {
                        return;
                    }
                    List<AmjDetailBean> amjDetailBeans = contentBean.getList();
                    // An empty or missing page returns without touching the list; a refresh that
                    // lands on it ends here, so the next page is appended.
                    if (amjDetailBeans == null || amjDetailBeans.isEmpty()) {
                        sIsRefresh = false;
                        return;
                    }
                    initShortVideoAdapter();
                    List<ShortVideoBean.ShortVideoContentBean> temp = new ArrayList<>();
                    for (AmjDetailBean amj : amjDetailBeans) {
                        temp.add(ShortVideoConverter.convert(amj));
                    }
                    // The clear happens before the asynchronous ad load appends new items, so a
                    // refresh replaces the old list instead of growing it; the adapter is told at
                    // once. The flag is reset even when no refresh was pending.
                    if (sIsRefresh) {
                        mShortVideoContentBeanList.clear();
                        mSixShortVideoAdapter.notifyDataSetChanged();
                    }
                    sIsRefresh = false;
                    loadExpressDrawNativeAd(temp);
                    // These run after the ad load has started but before it finishes, so the
                    // counters already point at the new page when its items appear.
                    mTotalPage = contentBean.getTotalPage();
                    // The server sends the page as a string, for example "4" becomes 4; a
                    // non-numeric value throws NumberFormatException, which the catch below
                    // reports, leaving the counter unchanged.
                    mCurrentOffset = Integer.parseInt(contentBean.getPage());
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The pull indicator is stopped on both error and completion, so it never stays
                // spinning after a request ends.
                if (rl_refresh_root != null) {
                    rl_refresh_root.finishRefresh();
                }
            }

            @Override
            public void onComplete() {
                if (rl_refresh_root != null) {
                    rl_refresh_root.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter may still be null if no non-empty page has arrived yet, so pause is only
        // forwarded once it exists.
        if (mSixShortVideoAdapter != null) {
            mSixShortVideoAdapter.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad helper is notified on every resume, whether or not the adapter exists yet.
        AdHelper.onActivityResume(mActivity);
        if (mSixShortVideoAdapter != null) {
            mSixShortVideoAdapter.onResume();
        }


    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onDestroy() {
        // The adapter releases its resources before the fragment's own teardown runs in
        // super.onDestroy.
        if (mSixShortVideoAdapter != null) {
            mSixShortVideoAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // View teardown is forwarded to the adapter before super.onDestroyView, while the recycler
        // view it holds still exists.
        if (mSixShortVideoAdapter != null) {
            mSixShortVideoAdapter.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public int bannerPositionADType() {
        return 10012;
    }
}
