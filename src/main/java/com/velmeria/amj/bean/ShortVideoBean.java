package com.velmeria.amj.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

/**
 * A slot of the short-video pager holds either a video or an ad.
 */
public class ShortVideoBean {

    public static class ShortVideoContentBean {
        /**
         * ShortVideoConverter fills video only, leaving ad null.
         */
        public AmjDetailBean video;
        public TTNativeExpressAd ad;
    }
}
