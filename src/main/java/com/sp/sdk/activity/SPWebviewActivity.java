/*
 * Expects the starter to put "title" and "url" string extras in the Intent; the WebView is set up
 * in onCreate and destroyed in onDestroy.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;

/**
 * 网页页面: shows the "title" extra above a WebView that loads the "url" extra; links open in the
 * same view and the back icon closes the page.
 */
public class SPWebviewActivity extends Activity {

    private WebView mWvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(XResourceUtil.getLayoutId(this, "sp_activity_webview"));

        TextView tvTitle = findViewById(XResourceUtil.getId(this, "tv_title"));
        ImageView ivBack = findViewById(XResourceUtil.getId(this, "iv_back"));
        mWvContent = findViewById(XResourceUtil.getId(this, "wv_content"));

        // A missing title extra gives null, which the TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pages loaded here, including linked ones, run with JavaScript enabled.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWvContent.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the WebView's native resources are released while
        // the activity is finishing.
        mWvContent.destroy();
        super.onDestroy();
    }
}
