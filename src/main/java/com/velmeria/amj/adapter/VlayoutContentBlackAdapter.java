/*
 * Lays the list out as a vlayout grid with mSpanCount columns. Each cell is an inflated recommend
 * item showing the bean's name and poster, with a placeholder colour. Clicks go through the base
 * class's bindItemClick with the cell's position. The span count is fixed for the adapter's
 * lifetime, because the grid helper is built from it.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.master.caricature.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * Items as a grid of poster and name, spanCount a row.
 */
public class VlayoutContentBlackAdapter extends BaseRecycleViewAdapter<AmjDetailBean, VlayoutContentBlackAdapter.VideoContentHolder> {

    /**
     * Number of columns per grid row. With 3 columns and 7 items, the rows hold 3, 3 and 1 cells.
     */
    private final int mSpanCount;

    public VlayoutContentBlackAdapter(Context context, List<AmjDetailBean> list, int spanCount) {
        super(context, list);
        mSpanCount = spanCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // This helper tells vlayout to place this adapter's items as a grid with mSpanCount
        // columns.
        return new GridLayoutHelper(mSpanCount);
    }

    @NonNull
    @Override
    public VideoContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoContentHolder holder, int position) {
        AmjDetailBean bean = mList.get(position);
        holder.tv_name.setText(bean.getName());
        // The placeholder colour shows until the poster loads.
        ImageLoader.loadImage(holder.itemView.getContext(), bean.getPosterImageUrlOpt(), holder.iv_poster, R.color.detail_poster_placeholder);
        // Passes the position at bind time to the base click handling.
        bindItemClick(holder, position, 0);
    }

    public static class VideoContentHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_poster;
        public final TextView tv_name;

        public VideoContentHolder(View itemView) {
            super(itemView);
            iv_poster = itemView.findViewById(R.id.iv_recommend_poster);
            tv_name = itemView.findViewById(R.id.tv_recommend_name);
        }
    }
}
