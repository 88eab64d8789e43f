/*
 * Binds each title bean to an inflated title row: name, title icon and function icon. The text is
 * white or black depending on the isBlack flag. The holder keeps no views, so every bind looks
 * them up again. Clicks are routed to the listener stored on the bean.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;

import java.util.List;

/** Section titles: icon, name, fun icon; a click calls the bean's listener. */
public class VlayoutTitleAdapter extends BaseRecycleViewAdapter<VlayoutTitleBean, RecyclerView.ViewHolder> {

    /**
     * True gives white title text, false gives black.
     */
    private final boolean isBlack;

    public VlayoutTitleAdapter(Context context, List<VlayoutTitleBean> list, boolean isBlack) {
        super(context, list);
        this.isBlack = isBlack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vlayout_title, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VlayoutTitleBean bean = mList.get(position);
        TextView name = holder.itemView.findViewById(R.id.tv_title_name);
        name.setText(bean.getTitleName());
        name.setTextColor(isBlack ? Color.WHITE : Color.BLACK);
        ((ImageView) holder.itemView.findViewById(R.id.iv_title_icon)).setImageResource(bean.getTitleIcon());
        ((ImageView) holder.itemView.findViewById(R.id.iv_title_fun)).setImageResource(bean.getFunIcon());
        // Replaced on each bind. It reads the bean's listener at click time, and does nothing if
        // the bean has none.
        holder.itemView.setOnClickListener(v -> {
            if (bean.getOnTiTleClickListener() != null) {
                bean.getOnTiTleClickListener().onTitleClick(bean);
            }
        });
    }
}
