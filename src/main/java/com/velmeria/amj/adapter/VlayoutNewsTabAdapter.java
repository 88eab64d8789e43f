/*
 * Shows one plain TextView per item, with the item's name as its text. The views are made in code
 * with no layout resource and no styling.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * A news block of the items' names, one line each (NewsListFragment builds it in a method nothing calls).
 */
public class VlayoutNewsTabAdapter extends BaseRecycleViewAdapter<AmjDetailBean, VlayoutNewsTabAdapter.VlayoutBannerHolder> {

    public VlayoutNewsTabAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public VlayoutBannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The whole row is the TextView, which bind relies on when it casts the item view.
        return new VlayoutBannerHolder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull VlayoutBannerHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getName());
    }

    /**
     * Holds no fields, because the item view itself is the TextView.
     */
    public static class VlayoutBannerHolder extends RecyclerView.ViewHolder {
        VlayoutBannerHolder(View itemView) {
            super(itemView);
        }
    }
}
