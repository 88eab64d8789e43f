package com.velmeria.amj.ui.activity;

import com.velmeria.amj.tzyCommon.global.AppConfig;

/**
 * A news article: the web page base + "news/{artId}", titled {@code title}. Start {@link NewsWebViewActivity_}.
 */
public class NewsWebViewActivity extends NormalWebViewActivity {

    public int artId;

    @Override
    public void init() {
        // With artId 42 the url is the base url followed by "news/42"; it must be set before
        // super.init(), which loads it.
        url = AppConfig.getBaseUrl() + "news/" + artId;
        super.init();
    }
}
