/*
 * WebView client that loads every requested URL in the same WebView; returning true tells the
 * WebView that the client has handled the navigation.
 */
package com.jalralin.instashot;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebViewClient extends WebViewClient {
    final SettingWebViewActivity activity;

    UrlOverrideWebViewClient(SettingWebViewActivity settingWebViewActivity) {
        this.activity = settingWebViewActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return true;
    }
}
