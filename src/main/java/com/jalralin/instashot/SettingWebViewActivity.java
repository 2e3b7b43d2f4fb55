package com.jalralin.instashot;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Shows a web page of the settings screen; its links open in the same view. Back goes back a
 * page while there is one, then closes the screen.
 */
public class SettingWebViewActivity extends BaseActivity {
    public static final String KEY_TITLE = "Key.Webview.Title";
    public static final String KEY_URL = "Key.Webview.Url";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_webview);
        ((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new UrlOverrideWebViewClient(this));
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
