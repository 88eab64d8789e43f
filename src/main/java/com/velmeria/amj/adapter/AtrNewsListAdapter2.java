/*
 * Binds each article bean in the base list to an inflated news row: title, description and an
 * image with a placeholder colour. Click handling is handed to the base class's bindItemClick with
 * the row's position. Each holder looks up its three views once, and every bind reuses them.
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

import com.master.caricature.R;
import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * The news list: a row per article (picture, title, description); a click reports the article.
 */
public class AtrNewsListAdapter2 extends BaseRecycleViewAdapter<AmjArtNewsBean, AtrNewsListAdapter2.AtrNewsListHolder> {

    public AtrNewsListAdapter2(Context context, List<AmjArtNewsBean> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public AtrNewsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        return new AtrNewsListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AtrNewsListHolder holder, int position) {
        AmjArtNewsBean bean = mList.get(position);
        holder.tv_news_title.setText(bean.getArtName());
        holder.tv_news_desc.setText(bean.getArtDesc());
        // The placeholder colour shows until the article image loads.
        ImageLoader.loadImage(mContext, bean.getArtImage(), holder.iv_news_image, R.color.news_image_placeholder);
        // Passes this bind's position. The value reflects the list as it was when the row was last
        // bound.
        bindItemClick(holder, position, 0);
    }

    public static class AtrNewsListHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_news_image;
        public final TextView tv_news_title;
        public final TextView tv_news_desc;

        /**
         * The views are found once per holder and reused for every item the holder later shows.
         */
        AtrNewsListHolder(View itemView) {
            super(itemView);
            iv_news_image = itemView.findViewById(R.id.iv_news_image);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_desc = itemView.findViewById(R.id.tv_news_desc);
        }
    }
}
