package com.belretro.mynews.view;

import android.webkit.WebChromeClient;

/**
 * 网页的 WebChromeClient：设了它，页面里的 JavaScript 对话框（alert、confirm）和标题、进度才交给浏览器的默认处理
 */
public class MyWebChromeClient extends WebChromeClient {
}
