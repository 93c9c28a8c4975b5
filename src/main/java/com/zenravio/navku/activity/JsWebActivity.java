/*
 * Shows a web page in a WebView with JavaScript enabled and a title bar, both set from the
 * launching intent. 'keyView1' supplies the title, blank when absent, and 'keyView2' supplies the
 * address, falling back to a fixed rules page. The back view finishes the screen.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;

public class JsWebActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backView) {
            finish();
        }
    }

    @Override
    public void initViews() {
        AKuApp.getApp(this);

        String webTitle = "";
        if (getIntent().hasExtra("keyView1")) {
            webTitle = getIntent().getStringExtra("keyView1");
        }
        TextView titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(webTitle);

        findViewById(R.id.backView).setOnClickListener(this);
        WebView myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript
        // Default page, used only when the intent has no 'keyView2' extra.
        String webUrl = "http://web.mediahost.example/web/user_rule.html";
        if (getIntent().hasExtra("keyView2")) {
            webUrl = getIntent().getStringExtra("keyView2");
        }

        myWebView.loadUrl(webUrl);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_js_web;
    }

    @Override
    public void initBeforeLayout() {

    }
}
