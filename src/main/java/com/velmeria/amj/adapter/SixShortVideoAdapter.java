/*
 * Drives a full-screen, one-page-at-a-time pager in which every page is a FrameLayout built in
 * code. Video pages hold a looping VideoView and a bottom title, and ad pages hold the ad's
 * express view. The layout manager's callbacks call play on the first page and on each selected
 * page. play records the page in mCurrentPosition and mCurrentVideo and releases the previous
 * player. Off-screen pages are released as they leave, except the current one. The host must
 * forward onPause, onResume, onDestroyView and onDestroy so playback follows the screen's
 * lifecycle. Selecting the last page asks the listener for more items.
 */
package com.velmeria.amj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.velmeria.amj.bean.ShortVideoBean.ShortVideoContentBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The short-video pager: one screen a slot, a video (its first episode) or an ad's view. Only the
 * selected page plays, and only while its fragment is resumed.
 */
public class SixShortVideoAdapter extends BaseRecycleViewAdapter<ShortVideoContentBean, RecyclerView.ViewHolder> {

    public interface OnVideoStatusListener {
        void onLoadMore();
    }

    /**
     * Any item with an ad uses this type, and every other item uses 0.
     */
    private static final int TYPE_AD = 1;
    private final RecyclerView mRecyclerView;
    private OnVideoStatusListener mOnVideoStatusListener;
    /**
     * The player of the selected page, or null when that page is an ad. It is shared by play and
     * the lifecycle methods.
     */
    private VideoView mCurrentVideo;
    /**
     * The layout position of the page play last handled. Page releases compare against it so the
     * selected page is not released.
     */
    private int mCurrentPosition;

    public SixShortVideoAdapter(Activity activity, RecyclerView recyclerView, final ViewPagerLayoutManager layoutManager, List<ShortVideoContentBean> list) {
        super(activity, list);
        mRecyclerView = recyclerView;
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first child is the page on screen when the pager first lays out.
                play(mRecyclerView.getChildViewHolder(layoutManager.getChildAt(0)));
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (position != mCurrentPosition) {
                    release(mRecyclerView.findViewHolderForLayoutPosition(position));
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                play(mRecyclerView.findViewHolderForLayoutPosition(position));
                // isBottom is set when the selected page is the last one. Loading more is left to
                // the listener.
                if (isBottom && mOnVideoStatusListener != null) {
                    mOnVideoStatusListener.onLoadMore();
                }
            }
        });
    }

    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
        mOnVideoStatusListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).ad != null ? TYPE_AD : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(mContext);
        // -1 is MATCH_PARENT in both directions, so one page fills the pager.
        page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return viewType == TYPE_AD ? new RecyclerView.ViewHolder(page) {
        } : new VideoHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShortVideoContentBean item = mList.get(position);
        if (holder instanceof VideoHolder) {
            VideoHolder h = (VideoHolder) holder;
            List<AmjDetailBean.Episode> episodes = item.video.getEpisodes();
            // With no episodes the url is null, and that null is what gets set on the player.
            String url = episodes == null || episodes.isEmpty() ? null : episodes.get(0).getUrl();
            h.title.setText(item.video.getName());
            // Only a changed url releases and resets the player. Rebinding the same item keeps its
            // playback. TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(url, h.url)) {
                h.url = url;
                h.video.release();
                h.video.setUrl(url);
            }
            return;
        }
        ViewGroup page = (ViewGroup) holder.itemView;
        // An express view can have only one parent. It is moved out of any other page before being
        // added, and is left alone when it already sits in this page.
        View adView = item.ad.getExpressAdView();
        if (adView != null && adView.getParent() != page) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            page.removeAllViews();
            page.addView(adView);
        }
    }

    private void play(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        mCurrentPosition = holder.getLayoutPosition();
        VideoView video = holder instanceof VideoHolder ? ((VideoHolder) holder).video : null;
        // Releases the old player only when the selection moves to a different one. Moving from a
        // video to an ad page also releases the old player.
        if (mCurrentVideo != null && mCurrentVideo != video) {
            mCurrentVideo.release();
        }
        mCurrentVideo = video;
        // A page selected while the hosting fragment is not resumed gets a player but does not
        // start until onResume.
        if (video != null && isPageResumed()) {
            video.start();
        }
    }

    private boolean isPageResumed() {
        try {
            return FragmentManager.findFragment(mRecyclerView).isResumed();
        } catch (IllegalStateException e) {
            // FragmentManager.findFragment throws IllegalStateException when the RecyclerView is
            // not inside a fragment. Such a pager counts as resumed and plays.
            return true;
        }
    }

    private static void release(RecyclerView.ViewHolder holder) {
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).video.release();
        }
    }

    /** Pauses the playing page; one still preparing is released so that it cannot start hidden. */
    public void onPause() {
        if (mCurrentVideo != null) {
            if (mCurrentVideo.isPlaying()) {
                mCurrentVideo.pause();
            } else {
                mCurrentVideo.release();
            }
        }
    }

    public void onResume() {
        if (mCurrentVideo != null) {
            mCurrentVideo.start();
        }
    }

    public void onDestroyView() {
        // Covers only attached children, releasing every video page currently laid out.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            release(mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i)));
        }
    }

    /**
     * Releases the current player and destroys the ad of every item in the list, whether bound or
     * not. It also drops the listener.
     */
    public void onDestroy() {
        if (mCurrentVideo != null) {
            mCurrentVideo.release();
            mCurrentVideo = null;
        }
        for (ShortVideoContentBean item : mList) {
            if (item.ad != null) {
                item.ad.destroy();
            }
        }
        mOnVideoStatusListener = null;
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final VideoView video;
        final TextView title;
        /**
         * The url last set on this player, compared on bind to decide whether to reset it.
         */
        String url;

        VideoHolder(FrameLayout page) {
            super(page);
            video = new VideoView(page.getContext());
            video.setLooping(true);
            page.addView(video, -1, -1);
            title = new TextView(page.getContext());
            title.setTextColor(Color.WHITE);
            title.setTextSize(16);
            // Padding is in pixels, with a larger bottom inset of 96.
            title.setPadding(32, 32, 32, 96);
            // Added after the video, so the title draws over it at the bottom; -2 is WRAP_CONTENT.
            page.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM));
        }
    }
}
