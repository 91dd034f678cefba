/*
 * Exposes Java methods to page script in a WebView through @JavascriptInterface. A page can ask
 * whether web comments are supported, pass share data as JSON and read user fields. The object
 * keeps only the Context it was built with.
 */
package com.calbedor.myrb.util.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calbedor.library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Mobile {


    Context context;
    public Mobile(Context context){
        this.context = context;
    }

    @JavascriptInterface
    public boolean supportWebComment(){
        return true;
    }

    @JavascriptInterface
    public void goToCommentList() {

    }

    @JavascriptInterface
    public void goToLogin() {

    }

    @JavascriptInterface
    public void openNews(String jsonStr) {
        // Null or empty JSON returns before any parsing.
        if(TextUtils.isEmpty(jsonStr)){

            return;
        }

    }

    @JavascriptInterface
    public void shareUrl(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        try {
            // getString throws JSONException when a key is absent. All four keys, title, url,
            // content and imgUrl, must be present, and a missing one is only printed.
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.getString("title");
            jsonObject.getString("url");
            jsonObject.getString("content");
            jsonObject.getString("imgUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goGovern() {

    }

    @JavascriptInterface
    public void like() {
        // Shows the fixed text like as a toast.
        ToastUtil.getInstance().showToast("like");
    }


    @JavascriptInterface
    public String getUserName() {
        return "";
    }


    @JavascriptInterface
    public String getUserId() {
        return "";
    }

    @JavascriptInterface
    public boolean isLiked() {

        return false;
    }

    @JavascriptInterface
    public void share(String index) {
    }

}
