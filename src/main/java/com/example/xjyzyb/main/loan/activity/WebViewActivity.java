/*
 * Shows a web page inside the app and hands any download the page starts to
 * AppDownloadManagerActivity. initView reads the title, url and img_url extras, sets up the
 * toolbar and loads the page. BaseActivity then calls initListener, which adds the download
 * listener. Title and img_url stay in fields because the download listener needs them later.
 */
package com.example.xjyzyb.main.loan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.activity.AppDownloadManagerActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页：标题(extra "title")，地址(extra "url")；网页里的下载交给下载管理
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_text)
    private TextView toolbar_text;
    @ViewInject(R.id.webview)
    private WebView webView;
    private String title;
    /**
     * Image address that is passed through to the download screen; the page itself does not use
     * it.
     */
    private String img_url;

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = getIntent().getStringExtra("title");
        img_url = getIntent().getStringExtra("img_url");
        String url = getIntent().getStringExtra("url");
        toolbar_text.setText(title);

        WebSettings settings = webView.getSettings();
        // Pages that rely on scripts or on localStorage would not work without these two settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent it = new Intent(WebViewActivity.this, AppDownloadManagerActivity.class);
                it.putExtra("name", title);
                it.putExtra("url", url);
                it.putExtra("img_url", img_url);
                startActivity(it);
            }
        });
    }
}
