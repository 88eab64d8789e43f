/*
 * Binds each item to a rank row with rank number, name and poster. The text is white or black by
 * the isBlack flag. The holder keeps no views, so each bind looks them up again. Clicks go through
 * the base class's bindItemClick.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/** Ranked item rows: rank number, poster, name. */
public class VlayoutVideoRankAdapter extends BaseRecycleViewAdapter<AmjDetailBean, VlayoutVideoRankAdapter.MediaRankHolder> {

    /**
     * True gives white name text, false gives black.
     */
    private final boolean isBlack;

    public VlayoutVideoRankAdapter(Context context, List<AmjDetailBean> list, boolean isBlack) {
        super(context, list);
        this.isBlack = isBlack;
    }

    @NonNull
    @Override
    public MediaRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaRankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaRankHolder holder, int position) {
        AmjDetailBean bean = mList.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_rank_number)).setText(String.valueOf(position + 1));
        TextView name = row.findViewById(R.id.tv_rank_name);
        name.setText(bean.getName());
        name.setTextColor(isBlack ? Color.WHITE : Color.BLACK);
        // Uses the loader call without a placeholder colour.
        ImageLoader.loadImage(mContext, bean.getPosterImageUrlOpt(), row.findViewById(R.id.iv_rank_poster));
        // Passes the position at bind time to the base click handling.
        bindItemClick(holder, position, 0);
    }

    public static class MediaRankHolder extends RecyclerView.ViewHolder {
        MediaRankHolder(View itemView) {
            super(itemView);
        }
    }
}
