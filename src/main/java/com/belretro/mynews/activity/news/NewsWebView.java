/*
 * Opens the web page given by the Intent's PageUrl with Title in the header; the share button
 * passes the title, page URL, LogoUrl, Type and the ID extra to BaseShare.
 */
package com.belretro.mynews.activity.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.BaseActivity;
import com.belretro.mynews.view.MyWebChromeClient;
import com.belretro.widget.BaseShare;

/**
 * 网页（活动、外链）：显示 Intent 的 PageUrl 和 Title，可分享（标题、链接、LogoUrl 的图）
 */
public class NewsWebView extends BaseActivity {

	private WebView mWebView;
	private String mPageUrl;
	private String mTitle;
	private String mLogoUrl;
	/** 资源类型（分享时 "1" 按 ID 生成分享页） */
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview);
		mPageUrl = getIntent().getStringExtra("PageUrl");
		mTitle = getIntent().getStringExtra("Title");
		mLogoUrl = getIntent().getStringExtra("LogoUrl");
		mType = getIntent().getStringExtra("Type");
		((TextView) findViewById(R.id.txtTitle)).setText(mTitle);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so this slide animation replaces the default exit
				// animation.
				overridePendingTransition(R.drawable.push_left_in, R.drawable.push_left_out);
			}
		});
		findViewById(R.id.imgActiveShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ID extra is read when the button is tapped, not in onCreate, and mTitle is
				// passed in two positions.
				new BaseShare(NewsWebView.this, mTitle, mTitle, mPageUrl, mLogoUrl, mType,
						getIntent().getStringExtra("ID")).oneShare();
			}
		});
		mWebView = (WebView) findViewById(R.id.wvCommon);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Both clients are set before loadUrl, so the first page already uses them.
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// 页面里的链接也在这里打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(mPageUrl);
	}

}
