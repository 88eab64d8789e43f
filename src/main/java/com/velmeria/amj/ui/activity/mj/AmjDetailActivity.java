/*
 * Shows one media item and lets the user play, download, share and collect it. init() wires the
 * listeners and the recommendation grid, then starts the detail and recommendation requests, the
 * storage permission check, an interstitial ad and the VIP offer. A successful detail response
 * fills the views in showDetail, which builds one button per episode; a tap plays that episode in
 * the page's player through playFinalM3u8Url. Every Rx subscription goes into mDisposables, which
 * onDestroy disposes, so no callback runs after the screen is gone. A download runs on the io
 * scheduler and reports whole percents to the progress views.
 */
package com.velmeria.amj.ui.activity.mj;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velmeria.amj.ad.AdManager;
import com.velmeria.amj.adapter.VlayoutContentBlackAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.ConfigBean;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.engine.DialogUtils;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityGuard;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.RandomUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * A media item: its details, episodes played in the page's player, download, share, collect, the
 * notice, and the recommended items. Start {@link AmjDetailActivity_} with a MediaPlayParamBean.
 */
public class AmjDetailActivity extends BaseActivity {

    /**
     * Line limit of the collapsed description in tv_desc_hint.
     */
    protected static final int DESC_COLLAPSED_LINES = 3;
    /**
     * Simple name sent to MainActivity, which matches it against a page's class or superclass
     * name.
     */
    protected static final String SEARCH_PAGE = "MediaSearchPagerBlackFragment";

    /**
     * The media id in it keys the detail and recommendation requests and the collect state; its
     * name titles the screen until the detail arrives.
     */
    public MediaPlayParamBean mMediaPlayParamBean;

    /**
     * Views filled in from the layout; most uses check for null, but ll_movie_episodes,
     * rv_recommend_list and tv_movie_desc are assumed present.
     */
    public View ll_download_progress;
    public View view_status_bar;
    public View iv_vip_media;
    public View ll_movie_desc;
    public View pb_load_episode;
    public VideoView vv_movie_player;
    public TextView tv_download_progress;
    public TextView tv_refresh_load;
    public TextView tv_feed_back;
    public TextView tv_user_collect;
    public TextView tv_notify_msg;
    public TextView tv_movie_name;
    public TextView tv_movie_name_sub;
    public TextView tv_media_aword;
    public TextView tv_logo_us;
    public TextView tv_logo_comic;
    public TextView tv_play_times;
    public TextView tv_video_mark;
    public TextView tv_movie_search;
    public TextView tv_number_hint;
    public TextView tv_invite_user;
    public TextView tv_user_vip;
    public TextView tv_movie_director;
    public TextView tv_movie_starring;
    public TextView tv_movie_scriptwriter;
    public TextView tv_item_name;
    public TextView tv_movie_country;
    public TextView tv_movie_language;
    public TextView tv_movie_debut;
    public TextView tv_movie_quarter;
    public TextView tv_movie_number;
    public TextView tv_movie_alias;
    public TextView tv_movie_desc;
    public TextView tv_app_share;
    public TextView tv_app_download;
    public ImageView iv_media_poster;
    public ImageView iv_play_pause;
    public LinearLayout ll_movie_episodes;
    public RecyclerView rv_recommend_list;

    /** The loaded item; null until the detail request answers. */
    protected AmjDetailBean mDetailBean;
    /** The episode last chosen, or -1. */
    protected int mEpisodeIndex = -1;
    /** Where the last download went. */
    protected File mDownloadFile;
    /**
     * Shared with mRecommendAdapter as the same list, so it is refilled in place and then the
     * adapter is notified.
     */
    protected final List<AmjDetailBean> mRecommendList = new ArrayList<>();
    protected VlayoutContentBlackAdapter mRecommendAdapter;
    /**
     * Collects the detail, recommendation, download and permission subscriptions.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Starts collapsed, so the first tap on the hint expands.
     */
    private boolean mDescExpanded;
    /**
     * Allows one download at a time; cleared on completion or error.
     */
    private boolean mDownloading;

    public void init() {
        if (mMediaPlayParamBean != null && tv_pager_title != null) {
            // Placeholder title; showDetail overwrites it with the loaded name.
            tv_pager_title.setText(mMediaPlayParamBean.getMediaName());
        }
        if (tv_notify_confirm != null) {
            tv_notify_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_app_notify.setVisibility(View.GONE);
                }
            });
        }
        if (vv_movie_player != null) {
            // Any player state change, including ones not started here, updates the play/pause
            // icon.
            vv_movie_player.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    refreshPlayButton();
                }
            });
        }
        mRecommendAdapter = new VlayoutContentBlackAdapter(this, mRecommendList, 3);
        mRecommendAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<AmjDetailBean, VlayoutContentBlackAdapter.VideoContentHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, VlayoutContentBlackAdapter.VideoContentHolder holder, int position, int type) {
                openItem(data);
            }
        });
        // Three columns for the recommended items.
        rv_recommend_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_recommend_list.setAdapter(mRecommendAdapter);
        // Shown right away, since the collect state depends only on the start parameters, not on
        // the detail.
        refreshCollectState();

        loadDetail();
        requestRecommendList();
        requestPermissionIfNecessary();
        // The player pauses while the ad is shown and resumes on close only if it is still paused,
        // so a stream never started stays stopped.
        requestInteractionAD1500(new AdManager.InteractionAdListener() {
            @Override
            public void onAdShow() {
                if (vv_movie_player != null) {
                    vv_movie_player.pause();
                }
            }

            @Override
            public void onAdClose() {
                resumePlay();
            }

            @Override
            public void onAdFail() {
            }
        });
        // Last step of init(); subclasses can override it to change the VIP offer.
        onInitDone();
    }

    /** The media page offers VIP a while after opening. */
    protected void onInitDone() {
        checkRecommendVipDialog();
    }

    protected void loadDetail() {
        if (mMediaPlayParamBean == null) {
            // Without start parameters nothing can be requested, so the retry text appears at
            // once.
            showLoadError(null);
            return;
        }
        // The spinner stands in for the episode list until the response arrives.
        setVisible(pb_load_episode, true);
        setVisible(tv_refresh_load, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", mMediaPlayParamBean.getMediaId());
        ApiEngine.getInstance().getMediaDetail(map)
                .compose(SchedulerUtils.<BaseResponse<AmjDetailBean>>ioToMain())
                .subscribe(new Observer<BaseResponse<AmjDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailBean> response) {
                        // Success needs both CODE_OK and non-null data; anything else shows the
                        // server's message, or the default text if the response itself is null.
                        if (response != null && response.getCode() == UserModel.CODE_OK && response.getData() != null) {
                            showDetail(response.getData());
                        } else {
                            showLoadError(response != null ? response.getMsg() : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReporter.report(e);
                        showLoadError(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    protected void showLoadError(String msg) {
        setVisible(pb_load_episode, false);
        if (tv_refresh_load != null) {
            // An empty message gives the default retry string; otherwise the message is shown with
            // a retry hint appended.
            tv_refresh_load.setText(TextUtils.isEmpty(msg) ? getString(R.string.detail_refresh) : msg + "，点击重试");
            tv_refresh_load.setVisibility(View.VISIBLE);
        }
    }

    protected void showDetail(AmjDetailBean bean) {
        mDetailBean = bean;
        setVisible(pb_load_episode, false);
        setVisible(tv_refresh_load, false);
        if (tv_pager_title != null) {
            tv_pager_title.setText(bean.getName());
        }
        setText(tv_movie_name, bean.getName());
        setText(tv_movie_name_sub, bean.getNameSub());
        setText(tv_media_aword, bean.getAWord());
        // A media type of 2 switches the logo, the director label to "作者：" and the episode unit to
        // "话"; every other type keeps the default logo, "导演：" and "集".
        setVisible(tv_logo_us, bean.getMediaType() != 2);
        setVisible(tv_logo_comic, bean.getMediaType() == 2);
        setVisible(iv_vip_media, bean.isVip());
        setText(tv_item_name, bean.getCategoryName());
        setText(tv_play_times, bean.getPlayTimes() + "次播放");
        setText(tv_video_mark, bean.getMark());
        // label() returns null for an empty value, and setText then hides the view, so missing
        // fields take no space.
        setText(tv_movie_director, label(bean.getMediaType() == 2 ? "作者：" : "导演：", bean.getDirector()));
        setText(tv_movie_starring, label("主演：", bean.getStarring()));
        setText(tv_movie_scriptwriter, label("编剧：", bean.getScriptwriter()));
        setText(tv_movie_country, label("地区：", bean.getCountry()));
        setText(tv_movie_language, label("语言：", bean.getLanguage()));
        setText(tv_movie_debut, label("首播：", bean.getDebut()));
        setText(tv_movie_quarter, label("季度：", bean.getQuarter()));
        // A count of 0 or less hides the line.
        setText(tv_movie_number, bean.getNumber() > 0 ? "集数：" + bean.getNumber() : null);
        setText(tv_movie_alias, label("别名：", bean.getAlias()));
        // Tags A and B give "标签：A / B"; a null or empty list hides the line.
        setText(tv_movie_search, bean.getTags() == null || bean.getTags().isEmpty() ? null
                : "标签：" + TextUtils.join(" / ", bean.getTags()));
        setText(tv_movie_desc, bean.getDesc());
        ImageLoader.loadImage(this, bean.getPosterImageUrlOpt(), iv_media_poster, R.color.detail_poster_placeholder);
        List<AmjDetailBean.Episode> episodes = episodes();
        setText(tv_number_hint, episodes.isEmpty() ? "暂无剧集" : "共" + episodes.size() + (bean.getMediaType() == 2 ? "话" : "集"));
        // Cleared first so a reload does not add a second set of buttons; child i stays episode i,
        // which onEpisodeClick relies on when marking the selection.
        ll_movie_episodes.removeAllViews();
        for (int i = 0; i < episodes.size(); i++) {
            // Copied into a final local so each button's listener keeps its own index.
            final int index = i;
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(episodes.get(i).getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEpisodeClick(index);
                }
            });
            ll_movie_episodes.addView(button);
        }
        // Refreshed again once the detail has arrived.
        refreshCollectState();
    }

    /**
     * Never returns null: a missing detail or episode list gives an empty list, so callers need
     * only check isEmpty().
     */
    protected List<AmjDetailBean.Episode> episodes() {
        if (mDetailBean == null || mDetailBean.getEpisodes() == null) {
            return new ArrayList<>();
        }
        return mDetailBean.getEpisodes();
    }

    /** Plays the episode in the page's player and records the item as played. */
    protected void onEpisodeClick(int index) {
        List<AmjDetailBean.Episode> episodes = episodes();
        // Out-of-range indexes are ignored, including taps from a stale button row.
        if (index < 0 || index >= episodes.size()) {
            return;
        }
        mEpisodeIndex = index;
        for (int i = 0; i < ll_movie_episodes.getChildCount(); i++) {
            ll_movie_episodes.getChildAt(i).setSelected(i == index);
        }
        playFinalM3u8Url(episodes.get(index).getUrl());
        // Recorded only after playback was started from a valid episode.
        UserModel.getInstance().addPlayed(mDetailBean);
    }

    public void playFinalM3u8Url(String m3u8Url) {
        // Nothing happens once the activity is destroyed or for an empty url.
        if (vv_movie_player == null || ActivityGuard.isDestroyed(this) || TextUtils.isEmpty(m3u8Url)) {
            return;
        }
        // Releasing first stops the previous stream before the new url is set.
        vv_movie_player.release();
        vv_movie_player.setUrl(m3u8Url);
        vv_movie_player.start();
        // The poster covers the player only until the first play.
        setVisible(iv_media_poster, false);
        refreshPlayButton();
    }

    protected void refreshPlayButton() {
        if (iv_play_pause != null && vv_movie_player != null) {
            iv_play_pause.setImageResource(vv_movie_player.isPlaying() ? R.drawable.ic_detail_pause : R.drawable.ic_detail_play);
        }
    }

    protected void resumePlay() {
        // Only a paused player is resumed; idle, playing or error states are left as they are.
        if (vv_movie_player != null && vv_movie_player.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            vv_movie_player.resume();
        }
    }

    public void iv_play_pause() {
        if (vv_movie_player == null) {
            return;
        }
        // Playing pauses, paused resumes, and any other state starts the chosen or first episode.
        if (vv_movie_player.isPlaying()) {
            vv_movie_player.pause();
        } else if (vv_movie_player.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            vv_movie_player.resume();
        } else {
            iv_media_poster();
        }
        refreshPlayButton();
    }

    public void iv_media_poster() {
        if (episodes().isEmpty()) {
            toastWarning("暂无可播放的剧集");
            return;
        }
        // An index of -1, meaning none chosen yet, becomes 0, so the first episode plays.
        onEpisodeClick(Math.max(mEpisodeIndex, 0));
    }

    public void onSplashFinishResult(int resultCode) {
        resumePlay();
    }

    public void requestRecommendList() {
        if (mMediaPlayParamBean == null || ActivityGuard.isDestroyed(this)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", mMediaPlayParamBean.getMediaId());
        ApiEngine.getInstance().getRecommendList(map)
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>ioToMain())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<List<AmjDetailBean>> response) {
                        // A failed or empty response keeps the items already shown; errors are
                        // only reported.
                        if (response != null && response.getCode() == UserModel.CODE_OK && response.getData() != null) {
                            mRecommendList.clear();
                            mRecommendList.addAll(response.getData());
                            mRecommendAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReporter.report(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void tv_recommend_mj() {
        requestRecommendList();
    }

    /** Items marked as web pages open in the web view, the others in their detail page. */
    protected void openItem(AmjDetailBean bean) {
        // A value of 4 opens the web view only with a non-empty H5 url; without one the item falls
        // back to its detail page.
        if (bean.getOriginal() == 4 && !TextUtils.isEmpty(bean.getH5Url())) {
            NormalWebViewActivity_.intent(this).title(bean.getName()).url(bean.getH5Url()).start();
        } else {
            UserModel.getInstance().startAmjDetailActivity(this, bean);
        }
    }

    public void onVideoFunClick(View view) {
        int id = view.getId();
        // Clicks from any other view id are ignored.
        if (id == R.id.tv_app_download) {
            downloadEpisode();
        } else if (id == R.id.tv_app_share) {
            shareMedia();
        } else if (id == R.id.tv_user_collect) {
            toggleCollect();
        } else if (id == R.id.tv_notify_msg) {
            showNotify();
        }
    }

    public void onSixRoomClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_invite_user) {
            ConfigBean config = UserModel.getInstance().config;
            // Falls back to a default line with the app name when the config or its share text is
            // missing.
            shareText(config != null && !TextUtils.isEmpty(config.getShareText())
                    ? config.getShareText() : getString(R.string.app_name) + "：一起来追番吧");
        } else if (id == R.id.tv_adventure_media) {
            // With no recommendations yet, it asks for them again and the user has to tap once
            // more.
            if (mRecommendList.isEmpty()) {
                toastWarning("推荐内容加载中，请稍候");
                requestRecommendList();
            } else {
                openItem(mRecommendList.get(RandomUtils.nextInt(mRecommendList.size())));
            }
        } else if (id == R.id.tv_user_vip) {
            VipRechargeActivity_.intent(this).source("detail_vip").start();
        } else if (id == R.id.tv_search_pager) {
            openSearchPage();
        }
    }

    protected void openSearchPage() {
        // With CLEAR_TOP and SINGLE_TOP a MainActivity already in the task is brought to front and
        // receives the page through onNewIntent instead of being created anew.
        MainActivity_.intent(this).page(SEARCH_PAGE)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    protected void shareMedia() {
        // Prefers the loaded name and falls back to the start parameters; with neither, sharing
        // waits for loading.
        String name = mDetailBean != null ? mDetailBean.getName()
                : mMediaPlayParamBean != null ? mMediaPlayParamBean.getMediaName() : null;
        if (TextUtils.isEmpty(name)) {
            toastWarning("内容加载中，请稍候");
            return;
        }
        shareText("推荐你看《" + name + "》，来" + getString(R.string.app_name) + "一起看吧");
    }

    protected void shareText(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, "分享到"));
    }

    protected void toggleCollect() {
        if (mDetailBean == null) {
            toastWarning("内容加载中，请稍候");
            return;
        }
        // UserModel returns the new state, which picks the toast text.
        boolean collected = UserModel.getInstance().toggleCollect(mDetailBean);
        refreshCollectState();
        toastSuccess(collected ? "已收藏" : "已取消收藏");
    }

    protected boolean isCollected() {
        // Keyed by the media id from the start parameters, so it works before the detail arrives.
        return mMediaPlayParamBean != null && UserModel.getInstance().isCollected(mMediaPlayParamBean.getMediaId());
    }

    protected void refreshCollectState() {
        if (tv_user_collect == null) {
            return;
        }
        boolean collected = isCollected();
        tv_user_collect.setSelected(collected);
        tv_user_collect.setText(collected ? R.string.detail_collected : R.string.detail_collect);
        tv_user_collect.setCompoundDrawablesWithIntrinsicBounds(0,
                collected ? R.drawable.ic_detail_collect_on : R.drawable.ic_detail_collect_off, 0, 0);
    }

    /** Shows the config's notice, loading the config first when it has not come yet. */
    protected void showNotify() {
        if (UserModel.getInstance().config != null) {
            showNotice(UserModel.getInstance().config.getNotice());
            return;
        }
        // The first Runnable runs after the config request returns, the second if it fails; the
        // config can still be null in the first, which then shows the no-notice text.
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                ConfigBean config = UserModel.getInstance().config;
                showNotice(config != null ? config.getNotice() : null);
            }
        }, new Runnable() {
            @Override
            public void run() {
                toastWarning("公告获取失败，请稍后再试");
            }
        });
    }

    private void showNotice(String notice) {
        // The config callback can arrive after the screen was closed, so a destroyed activity
        // shows nothing.
        if (ActivityGuard.isDestroyed(this) || ll_app_notify == null) {
            return;
        }
        tv_notify_content.setText(TextUtils.isEmpty(notice) ? "暂无公告" : notice);
        ll_app_notify.setVisibility(View.VISIBLE);
    }

    /** Saves the chosen (or first) episode's file in the app's own movie folder. */
    protected void downloadEpisode() {
        List<AmjDetailBean.Episode> episodes = episodes();
        if (episodes.isEmpty()) {
            toastWarning("暂无可下载的剧集");
            return;
        }
        if (mDownloading) {
            toastWarning("正在下载，请稍候");
            return;
        }
        // The same index rule as playing: the chosen episode, or the first when none was chosen.
        int index = Math.max(mEpisodeIndex, 0);
        final String url = episodes.get(index).getUrl();
        // getExternalFilesDir can return null when external storage is unavailable; the app cache
        // folder is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getCacheDir(), "download");
        }
        // mDetailBean is non-null here because episodes() is empty without it; detail id 57 and
        // the first episode give "media_57_1.mp4".
        final File target = new File(dir, "media_" + mDetailBean.getId() + "_" + (index + 1) + ".mp4");
        mDownloading = true;
        setVisible(ll_download_progress, true);
        showDownloadProgress(0);
        // An exception thrown inside subscribe reaches onError, so every IO failure ends in the
        // failure toast.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                writeUrlToFile(url, target, emitter);
                emitter.onComplete();
            }
        }).compose(SchedulerUtils.<Integer>ioToMain()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Integer progress) {
                showDownloadProgress(progress);
            }

            @Override
            public void onError(Throwable e) {
                CrashReporter.report(e);
                mDownloading = false;
                if (tv_download_progress != null) {
                    tv_download_progress.setText("下载失败");
                }
                toastWarning("下载失败，请稍后再试");
            }

            @Override
            public void onComplete() {
                // Cleared before the success toast so a new download can start at once.
                mDownloading = false;
                mDownloadFile = target;
                showDownloadProgress(100);
                toastSuccess("已保存到 " + target.getAbsolutePath());
            }
        });
    }

    private static void writeUrlToFile(String url, File target, ObservableEmitter<Integer> emitter) throws IOException {
        File dir = target.getParentFile();
        // The folder is created on demand; a failed mkdirs aborts before any network work.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Bytes go to a ".part" file so the target name only ever holds a finished download.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // -1 when the server sends no length; then no intermediate progress is sent and the
            // bar jumps from 0 to 100.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Disposing the subscription, for example in onDestroy, stops the copy at the
                    // next buffer.
                    if (emitter.isDisposed()) {
                        throw new IOException("download cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long so done * 100 cannot overflow on large files: 250 of 1000
                        // bytes gives 25.
                        emitter.onNext((int) (done * 100 / total));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        // An existing target that cannot be deleted fails before the rename is tried; otherwise a
        // failed rename fails.
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    private void showDownloadProgress(int progress) {
        if (pb_download_progress != null) {
            pb_download_progress.setProgress(progress);
        }
        if (tv_download_progress != null) {
            tv_download_progress.setText(progress + "%");
        }
    }

    public void tv_desc_hint() {
        mDescExpanded = !mDescExpanded;
        // Integer.MAX_VALUE lifts the limit; collapsing goes back to DESC_COLLAPSED_LINES.
        tv_movie_desc.setMaxLines(mDescExpanded ? Integer.MAX_VALUE : DESC_COLLAPSED_LINES);
        TextView hint = findViewById(R.id.tv_desc_hint);
        hint.setText(mDescExpanded ? R.string.detail_desc_collapse : R.string.detail_desc_expand);
    }

    public void tv_movie_name() {
        CharSequence name = tv_movie_name.getText();
        // Nothing is copied before a name is shown.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("name", name));
        toastSuccess("已复制：" + name);
    }

    public void tv_pager_title() {
        finish();
    }

    public void tv_refresh_load() {
        // A retry reloads both the detail and the recommendations.
        loadDetail();
        requestRecommendList();
    }

    public void tv_feed_back() {
        // Only confirming the dialog shows the thanks.
        DialogUtils.showConfirmDialog(this, "意见反馈", new Runnable() {
            @Override
            public void run() {
                toastSuccess("感谢您的反馈");
            }
        }, null);
    }

    /** A non-VIP user is offered VIP, unless the config has turned recharge off. */
    public void checkRecommendVipDialog() {
        UserModel user = UserModel.getInstance();
        // Read as destroyed, or VIP, or (config loaded and recharge off); so before the config
        // arrives a non-VIP user is still offered VIP.
        if (ActivityGuard.isDestroyed(this) || user.isVip() || user.config != null && !user.configVipRecharge) {
            return;
        }
        DialogUtils.showConfirmDialog(this, "开通会员，免广告畅看全部内容", "去开通", "以后再说", new Runnable() {
            @Override
            public void run() {
                VipRechargeActivity_.intent(AmjDetailActivity.this).source("detail_recommend").start();
            }
        });
    }

    /** Below Android 10 the download folder needs the storage permission. */
    public void requestPermissionIfNecessary() {
        if (ActivityGuard.isDestroyed(this) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        // The result is only a warning on refusal; download is not blocked by it.
        mDisposables.add(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (!granted) {
                        toastWarning("未获得存储权限，将无法下载");
                    }
                }, CrashReporter::report));
    }

    public void requestInteractionAD1500(AdManager.InteractionAdListener listener) {
        // Passes the listener straight to AdManager, which calls back on show, close or failure.
        AdManager.requestInteractionAd(this, listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vv_movie_player != null) {
            // Pausing here lets resumePlay continue the same stream later.
            vv_movie_player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed first so no pending request or download touches the views during teardown.
        mDisposables.dispose();
        if (vv_movie_player != null) {
            vv_movie_player.release();
        }
        super.onDestroy();
    }

    protected static String label(String name, String value) {
        // Name "地区：" with value X gives "地区：X"; an empty value gives null so the caller hides the
        // line.
        return TextUtils.isEmpty(value) ? null : name + value;
    }

    /** Shows the text, hiding the view when there is none. */
    protected static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            // An empty text hides the view rather than leaving a blank row.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    protected static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
