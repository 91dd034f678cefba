/*
 * Keeps a pool of ad items whose files are already on local storage, picks one at random for the
 * splash screen, and reopens the splash screen when the app returns to the foreground at least ten
 * minutes after the last pick. init(Context) must run first: it stores the application context
 * and, on a new thread, registers the lifecycle callbacks, makes sure the ad folder exists,
 * subscribes to download events, then loads the cached ad JSON and then the server JSON. Both JSON
 * paths choose one ratio group through getFinalADRaio and pass it to updateADLists. updateADLists
 * matches files on disk to the group's items by file name, deletes files that match no item, and
 * starts ADDownloadService with the items still missing. Download events move items from
 * needDownloadADList to downloadedADList, and getNeedShowAD reads downloadedADList under the same
 * class lock as updateADLists.
 */
package com.calbedor.myrb.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.GuideActivity;
import com.calbedor.myrb.activity.SplashActivity;
import com.calbedor.myrb.bean.ADPage;
import com.calbedor.myrb.service.ADDownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.schedulers.Schedulers;

public class ADManager {
    private static final String TAG = ADManager.class.getSimpleName();
    /**
     * Set only by init(Context); every other method reads it, so none of them may run before init.
     */
    private static Context applicationContext;
    private static Gson gson = new Gson();
    /**
     * Stays empty until the background init builds the folder path under the app's external files
     * directory.
     */
    private static String ADFilePath = "";
    /**
     * Items whose file is on disk and whose path is set. updateADLists clears and rebuilds it, and
     * download events append to it.
     */
    private static ArrayList<ADPage.ResponseBean.ADItem> downloadedADList = new ArrayList<>();
    private static Random random = new Random();

    /**
     * -1 means no ad has been picked yet, so the first foreground check sees a gap far above ten
     * minutes.
     */
    private static long lastShowADTime = -1;
    /**
     * 10 * 60 * 1000 = 600000 ms between automatic splash screens.
     */
    private static final long AUTO_SHOW_AD_TIME = 10 * 60 * 1000;//十分钟显示一次广告
    private static final String KEY_CACHE_AD = "key_cache_ad";//本地缓存的服务器端广告数据

    private static final Random RANDOM = new Random();

    /**
     * Items handed to ADDownloadService that have not yet been reported as finished.
     */
    private static ArrayList<ADPage.ResponseBean.ADItem> needDownloadADList = new ArrayList<>();

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
        // The rest of the setup touches the file system and stored preferences, so it runs off the
        // caller's thread.
        new Thread(() -> ADManager.init()).start();
    }

    private static void init() {
        // The cast holds because init(Context) stored getApplicationContext(), which is the
        // Application object.
        Application application = (Application) applicationContext;
        application.registerActivityLifecycleCallbacks(callbacks);
        ADFilePath = applicationContext.getExternalFilesDir(null).getAbsolutePath() + "/ad/";
        File file = new File(ADFilePath);
        // If a plain file sits at the folder path it is deleted so mkdirs can create the folder;
        // if mkdirs fails, the failure is only logged and setup continues.
        if (!file.exists() || !file.isDirectory()) {
            if (file.exists()) {
                file.delete();
            }
            //创建广告文件夹
            if (!file.mkdirs()) {
                Log.e(TAG, "创建广告文件夹失败");
            }
        }
        //注册监听器
        registerEventHandler();
        //尝试加载本地广告列表
        loadLocalAD();

        //尝试下载服务器的最新广告列表
        loadServerAD();
    }

    private static void registerEventHandler() {
        RxBus.getDefault().toObserverable(ADDownloadService.ADFileDownloadEvent.class)
                .subscribe(adFileDownloadEvent -> {
                    // The lookup uses ADItem.equals. Events for items that are no longer pending
                    // are ignored, so an item dropped by the server is not re-added.
                    int findIndex = needDownloadADList.indexOf(adFileDownloadEvent.getAdItem());
                    if (findIndex != -1) {
                        ADPage.ResponseBean.ADItem removeItem = needDownloadADList.remove(findIndex);
                        // Keeps the pending instance from the server list and only copies the
                        // saved file path from the event's item.
                        removeItem.setPath(adFileDownloadEvent.getAdItem().getPath());
                        downloadedADList.add(removeItem);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private static void loadLocalAD() {
        String cacheStr = SpUtil.getString(applicationContext, KEY_CACHE_AD);
        try {
            // When nothing is cached, Gson returns null for the null string, getResponse throws,
            // and the catch only logs, leaving both lists empty.
            ADPage adPage = gson.fromJson(cacheStr, ADPage.class);
            ADPage.ResponseBean.ADRatio finalADRaio = getFinalADRaio(adPage.getResponse().getDatas());
            updateADLists(finalADRaio);
        } catch (Exception e) {
            Log.e(TAG, "广告预加载失败 " + e.getMessage());
        }
    }

    private static void loadServerAD() {
        // A random randomNumber parameter makes each request URL differ, so no intermediate cache
        // can answer with an older list.
        final String url = "http://news.example:81//mygc/jtym/newads/index.json"
                + "?randomNumber=" + RANDOM.nextLong();
        //尝试下载服务器的最新广告列表
        HttpUtil.getInstance()
                .getString(url)
                .subscribeOn(Schedulers.io())
                .subscribe(str -> {
                    // An empty reply leaves the cache and the lists untouched. A non-empty reply
                    // is stored before parsing, so the next launch's loadLocalAD starts from it.
                    if (!TextUtils.isEmpty(str)) {
                        SpUtil.putString(applicationContext, KEY_CACHE_AD, str);
                        ADPage adPage = gson.fromJson(str, ADPage.class);
                        ADPage.ResponseBean.ADRatio finalADRaio = getFinalADRaio(adPage.getResponse().getDatas());
                        updateADLists(finalADRaio);
                    }
                }, error -> {
                    error.printStackTrace();
                    Log.e(TAG, "获取广告列表出错，error=" + error.getMessage());
                });
    }

    /**
     * A null group (no ratio groups in the data) does nothing. Otherwise the folder is rescanned,
     * stale files are deleted, the pending list is rebuilt, and the download service is started.
     */
    private static synchronized void updateADLists(ADPage.ResponseBean.ADRatio adRatio) {
        if (adRatio != null) {
            List<ADPage.ResponseBean.ADItem> serverADList = adRatio.getList();
            for (ADPage.ResponseBean.ADItem item : serverADList) {
                // The file name is the URL's last path segment: a URL ending in "/ads/a1.jpg"
                // gives "a1.jpg". A URL with no slash gives 0 as the start index and keeps the
                // whole URL.
                item.setFileName(item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));
            }
            // Cleared before the rescan, so items the server dropped, and their files, can no
            // longer be picked.
            downloadedADList.clear();
            List<File> needDeletedFileList = new ArrayList<>();
            File adFile = new File(ADFilePath);
            File[] files = adFile.listFiles();
            // One reusable probe that carries only a file name. The indexOf match relies on
            // ADItem.equals treating it as equal to the server item with that file name.
            ADPage.ResponseBean.ADItem tempADItem = new ADPage.ResponseBean.ADItem();
            if (files != null) {
                for (File listedFile : files) {
                    tempADItem.setFileName(listedFile.getName());
                    int index = serverADList.indexOf(tempADItem);
                    if (index != -1) {
                        ADPage.ResponseBean.ADItem downItem = serverADList.get(index);
                        downItem.setPath(listedFile.getPath());
                        downloadedADList.add(downItem);
                    } else {
                        needDeletedFileList.add(listedFile);
                    }
                }
            }
            //downloadedADList中保存的是已下载的广告数据
            //删除本地已有但服务器列表中已不存在的广告文件
            try {
                for (File file : needDeletedFileList) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //从下载列表中找出来还没有下载的列表
            needDownloadADList.retainAll(serverADList);
            for (ADPage.ResponseBean.ADItem serverItem : serverADList) {
                if (!downloadedADList.contains(serverItem)) {//说明没有被下载过
                    //说明此时没有下载
                    if (!needDownloadADList.contains(serverItem)) {
                        needDownloadADList.add(serverItem);
                    }
                }
            }

            // The service is started on every update, even when nothing is left to download, and
            // receives the whole pending list.
            Intent intent = new Intent();
            intent.setClassName(applicationContext, ADDownloadService.class.getName());
            intent.putExtra("key_need_download_list", needDownloadADList);
            applicationContext.startService(intent);

        }
    }


    /**
     * Stamps the time before checking the list, so even a null result restarts the ten-minute
     * wait. Otherwise it returns a uniformly random downloaded item.
     */
    public static synchronized ADPage.ResponseBean.ADItem getNeedShowAD() {
        lastShowADTime = System.currentTimeMillis();
        if (downloadedADList.size() > 0) {
            return downloadedADList.get(random.nextInt(downloadedADList.size()));
        } else {
            return null;
        }
    }


    /**
     * 移动文件到指定目录
     *
     * @param oldPath String 如：c:/fqf.txt
     * @param newPath String 如：d:/fqf.txt
     */
    public static void moveFile(String oldPath, String newPath) {
        // The source is deleted only when the copy exists with the same length. If the copy fails
        // or is short, the original stays where it was.
        copyFile(oldPath, newPath);
        File newFile = new File(newPath);
        if (newFile.exists() && newFile.length() == new File(oldPath).length()) {
            delFile(oldPath);
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);

                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    int byteread = 0;
                    // read returns -1 at end of file, and only the bytes read in each pass are
                    // written.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    if (fs != null) {
                        fs.close();
                    }
                    inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param filePathAndName String 文件路径及名称 如c:/fqf.txt
     */
    public static void delFile(String filePathAndName) {
        try {
            File myDelFile = new File(filePathAndName);
            // File.delete reports failure through its ignored return value, so a missing file
            // passes without notice.
            myDelFile.delete();
        } catch (Exception e) {
            System.out.println("删除文件操作出错");
            e.printStackTrace();
        }
    }

    private static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        // Count of started but not yet stopped activities. It is 0 exactly when no activity is
        // visible.
        public int count = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the increment, so it fires only when the first activity comes to the
            // foreground. For example, returning 11 minutes after the last pick gives 660000 >
            // 600000 and the splash screen opens.
            if (count == 0 && activity != null
                    && !(activity instanceof SplashActivity)

                    && !(activity instanceof GuideActivity)
                    && System.currentTimeMillis() - lastShowADTime > AUTO_SHOW_AD_TIME) {
                Intent intent = new Intent();
                intent.setClass(activity, SplashActivity.class);
                intent.putExtra("key_show_once", true);
                activity.startActivity(intent);
            }
            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When the last visible activity stops, the ad list is fetched again, so the next
            // foreground check works with fresh data.
            count--;
            if (count == 0) {
                loadServerAD();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Sorts the caller's list in place by size, then picks the group nearest to the screen's
     * width/height ratio. Ties at the midpoint go to the larger size, and a null or empty list
     * gives null. With sizes 0.5, 0.6 and 0.75 and a 1080x1920 screen, the ratio is 0.5625. It
     * falls between 0.5 and 0.6, and the midpoint is 0.55, so 0.6 is chosen. A ratio of 0.4 picks
     * 0.5, and a ratio of 0.9 picks 0.75.
     */
    private static ADPage.ResponseBean.ADRatio getFinalADRaio(List<ADPage.ResponseBean.ADRatio> datas) {
        if (datas != null && datas.size() > 0) {
            DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
            float ratio = 1F * metrics.widthPixels / (1F * metrics.heightPixels);
            Log.i("lee", "ratio-----" + ratio);
            Log.i("lee", "metrics.widthPixels-----" + metrics.widthPixels);
            Log.i("lee", "metrics.heightPixels-----" + metrics.heightPixels);
            Collections.sort(datas, (item1, item2) ->
                    Float.compare(item1.getSize(), item2.getSize()));
            int finalIdx = 0;
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0 && ratio <= datas.get(i).getSize()) {
                    finalIdx = i;
                    break;
                } else if (i < datas.size() - 1 && ratio <= datas.get(i + 1).getSize()) {
                    float size = datas.get(i).getSize();
                    float middleSize = (datas.get(i + 1).getSize() + size) / 2;
                    if (ratio < middleSize) {
                        finalIdx = i;
                    } else {
                        finalIdx = i + 1;
                    }
                    break;
                } else if (i == datas.size() - 1 && ratio > datas.get(i).getSize()) {
                    finalIdx = i;
                    break;
                }
            }
            return datas.get(finalIdx);
        } else {
            return null;
        }

    }
}
