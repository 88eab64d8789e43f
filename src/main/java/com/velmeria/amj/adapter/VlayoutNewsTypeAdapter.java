package com.velmeria.amj.adapter;

import android.content.Context;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * The news type block: the tab block's rows (NewsListFragment builds it in a method nothing calls).
 */
public class VlayoutNewsTypeAdapter extends VlayoutNewsTabAdapter {

    /**
     * Same rows and binding as the tab block.
     */
    public VlayoutNewsTypeAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }
}
