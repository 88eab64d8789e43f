/*
 * Shows one web page in a WebView under the screen title. init() must run after tv_pager_title and
 * wv_normal_web are bound; back presses walk the page's history before leaving the screen.
 */
package com.velmeria.amj.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmeria.amj.basic.BaseActivity;

/**
 * A web page in the app: loads {@code url}, titled {@code title} (or the page's own title).
 * Start {@link NormalWebViewActivity_}.
 */
public class NormalWebViewActivity extends BaseActivity {

    public String title;
    public String url;

    public WebView wv_normal_web;

    public void init() {
        tv_pager_title.setText(title);
        wv_normal_web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        wv_normal_web.setWebViewClient(new WebViewClient());
        wv_normal_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when no title was passed in.
                if (TextUtils.isEmpty(title)) {
                    tv_pager_title.setText(pageTitle);
                }
            }
        });
        // An empty url gives a warning and a blank page; the clients are already set by then.
        if (TextUtils.isEmpty(url)) {
            toastWarning("链接地址为空");
            return;
        }
        wv_normal_web.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are unwound one by one; the screen closes only from the
        // first page.
        if (wv_normal_web != null && wv_normal_web.canGoBack()) {
            wv_normal_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (wv_normal_web != null) {
            // The WebView is destroyed before the base class tears the activity down.
            wv_normal_web.destroy();
        }
        super.onDestroy();
    }
}
