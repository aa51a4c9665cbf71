/*
 * Shows a full-screen page loaded from the URL in the launching Intent's "url" extra, with a back
 * button that finishes the activity. Links clicked inside the page open in the same WebView, and
 * the WebView is torn down when the activity is destroyed.
 */
package com.dalverex.Jp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;

/**
 * @Description 显示协议页面
 */
public class ProtocolActivity extends Activity {
    private WebView mWebView;
    private String protocol_url = "";// 将要加载的协议

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "hg_act_protocol"));
        // This is null if the Intent has no "url" extra; the value is logged and loaded as is.
        protocol_url = getIntent().getStringExtra("url");
        HiLog.i("protocol_url = " + protocol_url);

        ImageView iv_back = findViewById(ResUtil.getId(this, "id", "iv_back"));
        AnimationUtil.click(0.5f, iv_back);
        iv_back.setOnClickListener(view -> {
            finish();
        });

        mWebView = findViewById(ResUtil.getId(this, "id", "wv_protocol"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript runs, but file-scheme access is turned off in all three of its forms.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient() {
            // Every clicked link loads in this WebView instead of being handed to another app;
            // returning true marks the navigation as handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.loadUrl(protocol_url);
    }

    @Override
    public void onDestroy() {
        // The WebView is released before super.onDestroy, and clearing the field keeps a second
        // call from touching a destroyed view.
        if (mWebView != null) {
            HiLog.d("remove webView");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
