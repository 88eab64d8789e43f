/*
 * Shows the whole list as a single adapter row whose view is a Banner built once per holder, with
 * a 180 dp height and a circle indicator. Each banner page loads one item's poster. Bind attaches
 * the page-change listener and hands the banner the current list. Clicks forward the clicked bean
 * and its banner position to the click listener, if one is set.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

/**
 * One row holding a looping banner of the list's posters (no row while the list is empty). The
 * banner pages over the list itself, so page positions always index it.
 */
public class VlayoutBanner5PagerAdapter extends BaseRecycleViewAdapter<AmjDetailBean, VlayoutBanner5PagerAdapter.BannerHolder> {

    /**
     * Receives the clicked item and its position in the list.
     */
    public interface OnBannerClickListener {
        void onBannerClick(AmjDetailBean bean, int position);
    }

    private OnBannerClickListener mOnBannerClickListener;
    private OnPageChangeListener mOnPageChangeListener;

    public VlayoutBanner5PagerAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns at most one row, however many items there are. An empty list gives no row, so no
        // empty banner is built.
        return mList.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Banner<AmjDetailBean, BannerImageAdapter<AmjDetailBean>> banner = new Banner<>(parent.getContext());
        // 180 dp is converted to pixels for the fixed banner height.
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(180)));
        banner.setAdapter(new BannerImageAdapter<AmjDetailBean>(mList) {
            @Override
            public void onBindView(BannerImageHolder holder, AmjDetailBean data, int position, int size) {
                // The placeholder colour shows until each poster loads.
                ImageLoader.loadImage(holder.itemView.getContext(), data.getPosterImageUrlOpt(), holder.imageView, R.color.detail_poster_placeholder);
            }
        });
        banner.setIndicator(new CircleIndicator(parent.getContext()));
        // Reads the click listener at click time, so one set after the banner is built still
        // receives clicks.
        banner.setOnBannerListener((data, position) -> {
            if (mOnBannerClickListener != null) {
                mOnBannerClickListener.onBannerClick(data, position);
            }
        });
        return new BannerHolder(banner);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        holder.banner.addOnPageChangeListener(mOnPageChangeListener);
        // Hands the banner the current list on every bind, so a rebind picks up list changes.
        holder.banner.setDatas(mList);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public final Banner<AmjDetailBean, BannerImageAdapter<AmjDetailBean>> banner;

        BannerHolder(Banner<AmjDetailBean, BannerImageAdapter<AmjDetailBean>> banner) {
            super(banner);
            this.banner = banner;
        }
    }
}
