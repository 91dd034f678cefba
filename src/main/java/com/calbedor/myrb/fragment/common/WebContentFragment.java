/*
 * Shows a web page in a TRSWebView whose layout, top bar, bottom view, page hooks and one script
 * bridge come from a ShowStrategy chosen from the fragment arguments. onCreate builds the
 * strategy, onCreateView inflates its layout, and onViewCreated sets up the view, lets the
 * strategy adjust it, then loads the URL, rewritten to its night page in night mode. Links to any
 * address other than the starting page open in a new instance of this fragment, flagged as third
 * party. Pages get a bundled font injected and served from app assets, and a missing night page
 * falls back to its day version.
 */
package com.calbedor.myrb.fragment.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.SettingUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.util.WebJSObject;
import com.calbedor.myrb.util.web.show.ShowStrategy;
import com.calbedor.myrb.util.web.show.ShowStrategyFactory;
import com.calbedor.myrb.view.TRSWebView;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.webcontent.WebTopBar;

import java.io.IOException;

/**
 * 展示WebView内容
 */

public class WebContentFragment extends TRSFragment implements FontSizePopupWindow.OnFontSizeChangeListener, CommonFragmentActivity.OnBackPressedListener {
    public static final String NEWS_ID = "news_id";
    public static final String NEWS_TITLE = "news_title";
    public static final String NEWS_URL = "news_url";
    /**
     * The argument value "true" marks a page opened from a link in another page; such pages do not
     * get the strategy's "mobile" bridge.
     */
    public static final String KEY_THIRD_URL = "key_third_url";
    public static final String NEWS_FULL_SCREEN = "key_news_full_screen";
    public static final String NEWS_SHARE_IMAGE_URL = "news_share_image_url";
    private StatusViewLayout statusLayout;
    private WebJSObject webJSObject;

    /**
     * Starting address taken from the arguments. Link handling compares against it, and the HTTP
     * error handler shows the error view only for this address.
     */
    private String mUrl = "";
    private ShowStrategy showStrategy;
    private TRSWebView X5WebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The strategy must exist here, before onCreateView asks it for the layout id.
        mUrl = getArguments().getString(NEWS_URL, "");
        showStrategy = ShowStrategyFactory.getShowStrategy(getArguments());
        showStrategy.init(getContext(), getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(showStrategy.getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        statusLayout = (StatusViewLayout) view.findViewById(R.id.status_layout);
        // The loading view stays until onPageFinished switches to the content after a delay.
        statusLayout.showLoading();

        X5WebView = (TRSWebView) view.findViewById(R.id.web_view);
        // Base settings are applied first, so the strategy's setUpWebView runs after them and can
        // build on or change them.
        setupWebView(X5WebView);
        showStrategy.setUpWebView(X5WebView);
        FrameLayout commnetViewHolder = (FrameLayout) view.findViewById(R.id.comment_view_holder);
        View bottomView = showStrategy.getBottomView(getContext());
        // With no bottom view, the holder is set to GONE so it takes no space.
        if (bottomView != null) {
            commnetViewHolder.addView(bottomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            commnetViewHolder.setVisibility(View.GONE);
        }
        WebTopBar web_bar = (WebTopBar) view.findViewById(R.id.top_bar);
        showStrategy.setUpTopBar(web_bar);

        // Loading comes last, so every client, bridge and bar is in place before the first
        // request.
        X5WebView.loadUrl(
                getUrlByMode(mUrl)
        );

    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        // Static flag consumed once: the first web view set up after it is raised clears the cache
        // and lowers the flag.
        if (SettingUtil.clearWebCache) {
            webView.clearCache(true);
            SettingUtil.clearWebCache = false;
        }
        WebSettings webSetting = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no size cap of its own on the app cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: always allow mixed content
            webSetting.setMixedContentMode(0);
        }
        // The cache mode is chosen from connectivity when the view is set up and does not change
        // if the network state changes later.
        if (AppUtil.getInstance().isNetworkConnected()) {
            webSetting.setCacheMode(0);
        } else {
            // 1: use cache, else network
            webSetting.setCacheMode(1);
        }
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Starts at the text size stored in preferences; onFontSizeChange updates it while the
        // page is open.
        webSetting.setTextSize(FontSize.getFontSizeFromSP(getContext()).getValue());
        webJSObject = new WebJSObject(getContext());
        webView.addJavascriptInterface(webJSObject, "JSObject");
        // Pages flagged as third party get only the JSObject bridge, not the strategy's mobile
        // object.
        if (!"true".equals(getArguments().getString(KEY_THIRD_URL))) {
            webView.addJavascriptInterface(showStrategy.getMobileObject(), "mobile");
        }
        webView.setWebViewClient(new WebViewClient() {
            // Derived lazily from mUrl by removing ":81", then kept for the life of this client.
            String newUrl = null;

            private boolean isMyUrl(String url) {
                String urlHost = url;

                if(newUrl == null && !TextUtils.isEmpty(mUrl) && mUrl.startsWith("http://news.example:81/")){
                    // replace removes every ":81" in the address, not only the port.
                    newUrl = mUrl.replace(":81", "");
                }
                String newUrlHost = newUrl;

                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().startsWith("https://")) {
                        urlHost = url.toLowerCase().replace("https://", "");
                    } else if (url.toLowerCase().startsWith("http://")) {
                        urlHost = url.toLowerCase().replace("http://", "");
                    }
                }
                if (!TextUtils.isEmpty(newUrl)) {
                    if (newUrl.toLowerCase().startsWith("https://")) {
                        newUrlHost = newUrl.toLowerCase().replace("https://", "");
                    } else if (newUrl.toLowerCase().startsWith("http://")) {
                        newUrlHost = newUrl.toLowerCase().replace("http://", "");
                    }
                }
                if (!TextUtils.isEmpty(urlHost) && !TextUtils.isEmpty(newUrlHost) && urlHost.equals(newUrlHost)) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other address opens in a new screen running this fragment, with empty id,
                // title and image and the third-party flag set. Returning true keeps this view
                // from loading it.
                if (!isMyUrl(url)) {
                    CommonFragmentActivity.showFragment(getContext(), WebContentFragment.class, "",
                            CommonFragmentActivity.ShowType.NORMAL,
                            NEWS_URL, url, NEWS_ID, "",
                            NEWS_TITLE, "", KEY_THIRD_URL, "true",
                            NEWS_SHARE_IMAGE_URL, "");
                    return true;
                } else {
                    // The starting page loads in this same view.
                    view.loadUrl(url);
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Adds a style that forces the myhyqh font on every element. Its source path
                // contains the font file name, so shouldInterceptRequest answers that request from
                // app assets.
                view.evaluateJavascript("javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:myhyqh;src:url('/android_assets/FZBiaoYS_GBK_YS.ttf');}*{font-family:myhyqh !important;}\";document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = \"myhyqh\";}()", null);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusLayout.showContent();
                    }
                }, 500);

                // Hands the finished page and the shared JSObject bridge to the strategy.
                showStrategy.onPageFinished(view, webJSObject);

                view.postDelayed(() -> {
                    // The delayed check may run after the fragment detaches or the activity
                    // closes, so it is skipped in either case.
                    if (null != getContext() && !getActivity().isFinishing()) {
                        //screenHeight - toolBarHeight - navigationBarHeight
                        int height = AppUtil.getHeight(getContext()) - AppUtil.dip2px(getContext(), 90);
                        // Passes the screen height minus 90 dp of bars, in pixels, to the web
                        // view's height check.
                        X5WebView.checkHeightIsCorrect(height);
                    }
                }, 500);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String url = request.getUrl().toString();
                // A night page that does not exist is replaced by its day page, so
                // "a/1_night.html" becomes "a/1.html". Clearing history first keeps the failed
                // night address out of the back stack.
                if (errorResponse.getStatusCode() == 404 &&
                        url.contains("_night.html")) {
                    view.clearHistory();
                    String newUrl = url.replace("_night.html", ".html");
                    view.loadUrl(newUrl);
                } else {
                    // Only an error on the starting address shows the error view; failures of
                    // other requests do not. Its retry reloads the failed address in the current
                    // mode.
                    if (url.equals(mUrl)) {
                        statusLayout.showError("" + errorResponse.getStatusCode(), v -> {
                            view.loadUrl(getUrlByMode(request.getUrl().toString()));
                        });
                    }
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.e("lee", "shouldInterceptRequest");
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                Log.i("webview", "load intercept request:" + url);
                // Any request whose address contains the font file name gets the bundled copy from
                // assets/fonts. If opening the asset fails, the default response is kept.
                if ((url != null) && url.contains("FZBiaoYS_GBK_YS.ttf")) {
                    String assertPath = "fonts/FZBiaoYS_GBK_YS.ttf";
                    try {
                        response = new WebResourceResponse("application/x-font-ttf","UTF8",MYApp.app().getAssets().open(assertPath));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.e("lee", "shouldInterceptRequest1");
                String url = request.getUrl().toString();
                // Same as the string overload: the default response is taken first and is replaced
                // only for the font file.
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                Log.i("webview", "load intercept request:" + url);
                if ((url != null) && url.contains("FZBiaoYS_GBK_YS.ttf")) {
                    String assertPath = "fonts/FZBiaoYS_GBK_YS.ttf";
                    try {
                        response = new WebResourceResponse("application/x-font-ttf","UTF8",MYApp.app().getAssets().open(assertPath));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Each received page title is handed to the strategy.
                showStrategy.onReceivedTitle(s);
            }
        });
    }

    private String getUrlByMode(String url) {
        if (com.calbedor.myrb.util.SettingUtil.isNightMode(getContext()) &&
                url != null &&
                url.startsWith("http://news.example:81/")) {
           return url.replace(".html", "_night.html");
        }
        return url;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The strategy's own teardown runs after the fragment's.
        showStrategy.onDestroy();
    }

    @Override
    public void onFontSizeChange(FontSize fontSize) {
        // onViewCreated must have run first, because X5WebView is assigned there.
        WebSettings settings = X5WebView.getSettings();
        settings.setTextSize(fontSize.getValue());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
