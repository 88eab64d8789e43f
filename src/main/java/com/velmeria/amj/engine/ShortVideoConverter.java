package com.velmeria.amj.engine;

import com.velmeria.amj.bean.ShortVideoBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

/**
 * Turns a served short video into a slot of the short-video pager.
 */
public class ShortVideoConverter {

    public static ShortVideoBean.ShortVideoContentBean convert(AmjDetailBean bean) {
        ShortVideoBean.ShortVideoContentBean content = new ShortVideoBean.ShortVideoContentBean();
        // The served bean is stored as is, and ad stays null.
        content.video = bean;
        return content;
    }
}
