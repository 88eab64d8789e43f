/*
 * Shows a single row that is a full-width FrameLayout. A banner ad of mAdType is requested into it
 * as soon as the holder is created, not on bind. The container starts gone and shows only if an ad
 * renders into it. destroyADView empties the most recently created container.
 */
package com.velmeria.amj.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.ad.AdManager;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;

/**
 * One row holding a banner ad of the given type (gone while no ad fills).
 */
public class VlayoutViewADAdapter extends BaseRecycleViewAdapter<Object, RecyclerView.ViewHolder> {

    private final int mAdType;
    private FrameLayout mAdContainer;

    public VlayoutViewADAdapter(Activity activity, int adType) {
        // No list is given. The row count does not depend on one, because getItemCount is fixed at
        // one.
        super(activity, null);
        mAdType = adType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new holder replaces this reference, so only the latest container is tracked.
        mAdContainer = new FrameLayout(parent.getContext());
        mAdContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cast holds because the constructor only accepts an Activity.
        AdManager.showBannerAd((Activity) mContext, mAdContainer, mAdType);
        return new RecyclerView.ViewHolder(mAdContainer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    public void destroyADView() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }
}
