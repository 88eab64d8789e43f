/*
 * Builds one row per list item, but every row shows the same recommended bean, not the item at its
 * position. The list only sets the number of rows. The row's recommend view is hidden while no
 * bean is set. Otherwise it shows the bean's name in a formatted string and its poster. A click
 * opens the detail screen for whichever bean is set at click time.
 */
package com.velmeria.amj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * The navigation block: the recommended item once one is given (a click opens its detail page).
 * One block per list item.
 */
public class VlayoutComicNaviAdapter2 extends BaseRecycleViewAdapter<AmjDetailBean, VlayoutComicNaviAdapter2.NaviHolder> {

    private AmjDetailBean mRecommendMediaBean;

    public VlayoutComicNaviAdapter2(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    /**
     * Only stores the bean. Rows show it after their next bind.
     */
    public void setRecommendMediaBean(AmjDetailBean bean) {
        mRecommendMediaBean = bean;
    }

    @NonNull
    @Override
    public NaviHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NaviHolder holder = new NaviHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_navi, parent, false));
        // Set once per holder. It reads the field at click time and does nothing while it is null.
        holder.ll_navi_recommend.setOnClickListener(v -> {
            if (mRecommendMediaBean != null) {
                // Casts the context to Activity, so this adapter must be built with an Activity
                // context.
                UserModel.getInstance().startAmjDetailActivity((Activity) mContext, mRecommendMediaBean);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NaviHolder holder, int position) {
        AmjDetailBean bean = mRecommendMediaBean;
        holder.ll_navi_recommend.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        if (bean != null) {
            // Inserts the bean's name into the home_navi_recommend string resource.
            holder.tv_navi_recommend.setText(mContext.getString(R.string.home_navi_recommend, bean.getName()));
            ImageLoader.loadImage(mContext, bean.getPosterImageUrlOpt(), holder.iv_navi_recommend, R.color.detail_poster_placeholder);
        }
    }

    public static class NaviHolder extends RecyclerView.ViewHolder {
        public final View ll_navi_recommend;
        public final ImageView iv_navi_recommend;
        public final TextView tv_navi_recommend;

        NaviHolder(View itemView) {
            super(itemView);
            ll_navi_recommend = itemView.findViewById(R.id.ll_navi_recommend);
            iv_navi_recommend = itemView.findViewById(R.id.iv_navi_recommend);
            tv_navi_recommend = itemView.findViewById(R.id.tv_navi_recommend);
        }
    }
}
