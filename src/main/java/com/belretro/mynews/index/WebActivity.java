/*
 * Shows one of seven fixed web pages in a WebView, picked by the integer "position" intent extra.
 * onCreate reads position and sets the title from TitleName, then initView configures the WebView
 * and loads the page that the switch pairs with that index. The back key walks back through the
 * WebView's own history before leaving the screen.
 */
package com.belretro.mynews.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;

public class WebActivity extends MyBaseActivity {
    private WebView webView;
    /**
     * Indexed by position, in the same order as the switch cases in initView; a position outside 0
     * to 6 makes setTitle throw ArrayIndexOutOfBoundsException.
     */
    private String[] TitleName = new String[] { "天气", "出行", "违章查询", "火车时刻表",
            "航班查询", "汽车导购", "健康"};
    private int position;

    private String PageUrl = "http://portal.paper.example/";
    private String titlebar = "";
    private String LogoUrl = "https://www.baidu.com/img/bd_logo1.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.life_webview);
        Bundle bun = this.getIntent().getExtras();
        // Without extras, position stays 0, which gives the first title and the first page.
        if (bun != null)
            position = bun.getInt("position");
        super.onCreate(savedInstanceState);
        setTitle(TitleName[position]);



        initView();
        Intent intent= getIntent();
        PageUrl = intent.getStringExtra("PageUrl");
        titlebar = intent.getStringExtra("title");
        LogoUrl = intent.getStringExtra("LogoUrl");
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);// 设置默认支持javascript方法
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Setting a plain WebViewClient keeps link clicks loading in this WebView.
        webView.setWebViewClient(new WebViewClient());
        // Example: position 3 sets the title TitleName[3] and loads the fourth URL. There is no
        // default case, so any other value loads nothing.
        switch (position) {
            case 0:
                webView.loadUrl("http://weather1.sina.cn");
                break;
            case 1:
                webView.loadUrl("http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place");
                break;
            case 2:
                webView.loadUrl("http://m.cheshouye.com/api/weizhang/?dp=4&dc=710&t=f00");
                break;
            case 3:
                webView.loadUrl("http://touch.qunar.com/h5/train/");
                break;
            case 4:
                webView.loadUrl("http://touch.qunar.com/h5/flight/");
                break;
            case 5:
                webView.loadUrl("http://auto.news18a.com/m/price/index/index/mianyangribao/");
                break;
            case 6:
                webView.loadUrl("http://live.paper.example/news/default.aspx?tp=2");
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key keeps the activity open while there is page history; the superclass
        // sees the key only when no back step remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
