/*
 * Shows a column's web page: setUrl must be called before the view is created, and each
 * onCreateView builds a new JavaScript-enabled WebView that onDestroyView destroys.
 */
package com.belretro.mynews.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 描述：HTML 栏目的页面，在 WebView 中打开栏目的地址
 */
public class NewsChannelWebView extends Fragment {

	/** 栏目地址 */
	private String url;
	private WebView mWebView;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 栏目中的链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());
		// With no url set the page stays blank.
		if (url != null) {
			mWebView.loadUrl(url);
		}
		return mWebView;
	}

	@Override
	public void onDestroyView() {
		mWebView.destroy();
		super.onDestroyView();
	}
}
