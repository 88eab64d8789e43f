/*
 * Lists the user's collected or played items from UserModel, chosen by isCollect, with a page
 * title to match. Tapping an item opens its detail page.
 */
package com.velmeria.amj.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.adapter.VlayoutContentBlackAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;

/**
 * The collected ({@code isCollect}) or played items; each opens its detail page.
 */
public class HistoryMediaActivity extends BaseActivity {

    /**
     * Stays false unless the launching intent sets it, so by default the page shows play history.
     */
    public boolean isCollect;

    public RecyclerView rv_history_media;

    public void init() {
        tv_pager_title.setText(isCollect ? "我的收藏" : "观看历史");
        UserModel model = UserModel.getInstance();
        VlayoutContentBlackAdapter adapter = new VlayoutContentBlackAdapter(this,
                isCollect ? model.getCollectList() : model.getPlayList(), 3);
        adapter.setOnItemClickListener((bean, holder, position, type) -> model.startAmjDetailActivity(this, bean));
        rv_history_media.setAdapter(adapter);
    }
}
