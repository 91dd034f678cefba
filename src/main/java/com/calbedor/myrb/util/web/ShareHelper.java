/*
 * Shares a page's title, URL, description and image through ShareSDK's OnekeyShare, or handles the
 * copy-link and dislike entries itself. Calling showShare with an empty name records this helper's
 * Context in the static sSheetPage and starts CustomShareActivity. A later ShareEvent from RxBus
 * is turned back into a showShare call by the matching helper. onDestroy must be called to drop
 * the bus subscription and the static reference, which otherwise keep the helper and its Context
 * reachable.
 */
package com.calbedor.myrb.util.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CustomShareActivity;
import com.calbedor.myrb.event.ShareEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

/**
 * 一键分享工具类
 */

public class ShareHelper {
    /**
     * Content to share, set at construction. The setters can replace title, image and description,
     * and showShare reads the current values on each call.
     */
    private  String mTitle ;
    private  String mUrl ;
    private  String mDescription ;
    private  String mImageUrl ;
    private  Context mContext;
    /**
     * Optional caller listener; each ShareSDK result goes to it after the helper's own toast, and
     * null is allowed.
     */
    PlatformActionListener platformActionListener;
    public ShareHelper(Context context, String title, String url,String description,String imageUrl,PlatformActionListener platformActionListener) {
        mTitle = title;
        mUrl = url ;
        mDescription = description;
        mImageUrl = imageUrl;
        mContext = context;
        this.platformActionListener = platformActionListener;
        // Subscribing here puts every helper on the bus from construction until onDestroy.
        registerEventHandler();


    }
    private Subscription subscribe;
    /** 打开分享面板的页面：面板上选中的平台只由这个页面的 ShareHelper 分享 */
    private static Context sSheetPage;

    private void registerEventHandler() {
         // Every live ShareHelper receives each ShareEvent; only those of the page that opened
         // the sheet act on its platform name.
         subscribe = RxBus.getDefault().toObserverable(ShareEvent.class).subscribe((ShareEvent shareEvent)-> {
                    String key = shareEvent.getPlatFormName();
                    if (mContext == sSheetPage) {
                        showShare(key);
                    }
        });
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
    public void setImageUrl(String imageurl) {
        this.mImageUrl = imageurl;
    }
    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * 弹出分享菜单
     */
    public void showShare(String platformName) {
        // 判断是否安装微博
        if (SinaWeibo.NAME.equals(platformName)) {// 判断集成的平台是否新浪微博
            // The Weibo check runs before the empty check. platformName may be null here, because equals is
            // called on the constant.
            if (!isWeiboInstalled(mContext)) {
                ToastUtil.getInstance().showToast("该手机未安装微博");
                return;
            }
        }
        // An empty or null name opens the custom sheet instead of sharing. A ShareEvent for this
        // page later brings a platform name back into this method.
        if(TextUtils.isEmpty(platformName)){
            showCustomShareDialog();
            return;
        }

        // DisLike and CopyLink are handled inside the app and never reach ShareSDK.
        if("DisLike".equals(platformName)){
            handleDisLike();
            return;
        }

        if("WechatMoments".equals(platformName)){}
        if("QQ".equals(platformName)){}
        if("QZone".equals(platformName)){}
        if("Wechat".equals(platformName)){}
        if("SinaWeibo".equals(platformName)){}
        if("WechatFavorite".equals(platformName)){}
        if("ShortMessage".equals(platformName)){}
        if("Email".equals(platformName)){}
        if("CopyLink".equals(platformName)){}


        if("CopyLink".equals(platformName)){
            handleCopyLink();
            return;
        }

        // A new OnekeyShare is built on every call, so no settings carry over between shares.
        final OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(mTitle);
        // titleUrl QQ和QQ空间跳转链接

        oks.setTitleUrl(mUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mDescription);

         if(!TextUtils.isEmpty(mImageUrl)){
            oks.setImageUrl(mImageUrl);
        }
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        if(TextUtils.isEmpty(mImageUrl) || !isNotGif(mImageUrl)){
            // A missing image or a GIF URL falls back to the app icon cached by getImagePath. E.g.
            // a.GIF matches, because isNotGif lowercases the URL first.
            oks.setImagePath(getImagePath(mContext));
        }else {
            oks.setImageUrl(mImageUrl);

        }
        oks.setUrl(mUrl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我正在使用"+mContext.getResources().getString(R.string.app_name)+"，快来试试吧");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(mContext.getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(mUrl);
        oks.setSilent(false);
        // Each outcome shows its toast first, then forwards to platformActionListener when one was
        // given.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                ToastUtil.getInstance().ok().showToast("分享成功");
                if(platformActionListener!=null){
                    platformActionListener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.getInstance().showToast("分享失败");
                if(platformActionListener!=null){
                    platformActionListener.onError(platform, i, throwable);

                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.getInstance().showToast("取消分享");
                if(platformActionListener!=null){
                    platformActionListener.onCancel(platform, i);

                }
            }
        });
        // This is always true here, since an empty platformName returned earlier.
        if (!TextUtils.isEmpty(platformName)) {
            oks.setPlatform(platformName);
        }

        // The customizer runs per platform at send time and can override the fields set above.
        oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallback());
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Only the ending is checked, ignoring case. image.gif and IMAGE.GIF give false, a.gif?x=1
     * gives true, and null gives true.
     */
    private boolean isNotGif(String mImageUrl) {
        if(mImageUrl != null && mImageUrl.toLowerCase().endsWith("gif")){
            //是gif 图否则不是
            return false;
        }
        return true;
    }

    private void handleDisLike() {
        // Only a toast; nothing is sent or stored.
        ToastUtil.getInstance().ok().showToast("反馈成功 将减少相关新闻");
    }

    private void handleCopyLink() {
        // Puts mUrl on the system clipboard, then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(mUrl);
        ToastUtil.getInstance().ok().showToast("复制成功");
    }

    /**
     * 打开自定义分享弹窗
     */
    private void showCustomShareDialog() {
        // Recorded before the activity starts so the ShareEvent handler can tell which helper's
        // page opened the sheet. The most recent caller replaces any earlier one.
        sSheetPage = mContext;
        mContext.startActivity(new Intent(mContext, CustomShareActivity.class));

    }
    /**
     * Reads the enclosing helper's mTitle and mUrl at send time, not the values already placed on
     * the OnekeyShare.
     */
    class MyShareContentCustomizeCallback implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("SinaWeibo".equals(platform.getName())) {
                // 定制微博分享内容
                // 组合标题与url
                String url = paramsToShare.getUrl();
                // Title T and URL U become T followed directly by U as both text and title.
                // Clearing the URL field leaves the link only inside that text.
                String newTitle = paramsToShare.getTitle() + url;
                paramsToShare.setText(newTitle);
                paramsToShare.setTitle(newTitle);
                paramsToShare.setUrl("");
            } else if ("Email".equals(platform.getName())) {
                // 定制邮件内容
                paramsToShare.setTitle("向你分享:《" + mTitle + "》");
                // Email and ShortMessage get the same content: the title inside 《》 marks, a fixed
                // client name, then the URL on its own line.
                paramsToShare.setText("《" + mTitle + "》 来自于\"示例新闻客户端 \"\n"
                        + mUrl);
            } else if ("ShortMessage".equals(platform.getName())) {
                // 定制短信内容
                paramsToShare.setTitle("向你分享:《" + mTitle + "》");
                paramsToShare.setText("《" + mTitle + "》 来自于\"示例新闻客户端 \"\n"
                        + mUrl);
            }

        }

    }
    private static String getImagePath(Context context) {

        // The icon is written once to cacheDir/logo.png and reused whenever the file exists
        // and is not empty.
        File f = new File(MYApp.app().getCacheDir() + "/logo.png");
        String path;
        if (f.exists() && f.length() > 0) {
             path =f.getPath();
        }else{

            try {
                // The result is ignored; the FileOutputStream below creates or truncates the file
                // either way.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_icon);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
             path = f.getPath();
        }

        return path;

    }

    public void onDestroy() {
        // Unsubscribing removes this helper from the bus, so it no longer reacts to ShareEvents.
        if(subscribe!=null&&!subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
        // Cleared only when it is this helper's Context, so a sheet opened by another page keeps
        // its owner.
        if (sSheetPage == mContext) {
            sSheetPage = null;
        }

    }

    /************************************************************
     * 判断是否安装微博
     *************************************************************/
    public static boolean isWeiboInstalled(@NonNull Context context) {
        // Scans every installed package for com.sina.weibo, comparing lowercase names. It stays
        // false when no PackageManager is returned.
        boolean installed = false;
        PackageManager pManager = context.getApplicationContext()
                .getPackageManager();
        if (pManager != null) {
            List<PackageInfo> packages = pManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                String packageName = packageInfo.packageName.toLowerCase(Locale.ENGLISH);
                if ("com.sina.weibo".equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }




}
