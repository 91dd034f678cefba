/*
 * Downloads a list of ad files passed in an Intent, on the IntentService worker thread. Each file
 * is staged in a temp folder under the app's external files directory, and is kept in an ad folder
 * only if its length matches the size the server reports through getFileSize. Each kept file is
 * announced on RxBus as an ADFileDownloadEvent carrying a new ADItem with only the file name and
 * path, so subscribers receive results one file at a time.
 */
package com.calbedor.myrb.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.bean.ADPage;
import com.calbedor.myrb.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ADDownloadService extends IntentService {
    /**
     * Extra key for the parcelable ArrayList of ADItem to download; a missing or empty list makes
     * onHandleIntent return before any folder is created.
     */
    public final static String KEY_NEED_DOWNLOAD_LIST = "key_need_download_list";

    public ADDownloadService() {
        this("ADDownloadService");
    }

    public ADDownloadService(String name) {
        super(name);
    }

    /*
     下载逻辑
     首先，下载后的文件路径在 external files目录下/temp/和/ad/两个文件夹中
     获取文件名，先下载到temp目录下。
     如果下载的文件大小和服务器返回的一致，则将文件复制到ad目录下。并删除temp目录下的文件
     如果不一致，则不保存。
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ArrayList<ADPage.ResponseBean.ADItem> needDownloadADList = intent.getParcelableArrayListExtra(KEY_NEED_DOWNLOAD_LIST);
        if (needDownloadADList == null || needDownloadADList.size() == 0) return;
        String tempFilePath = MYApp.app().getExternalFilesDir(null).getAbsolutePath() + "/temp/";
        String adFilePath = MYApp.app().getExternalFilesDir(null).getAbsolutePath() + "/ad/";
        //创建目录
        File tempFile = new File(tempFilePath);
        File adFile = new File(adFilePath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        if (!adFile.exists()) {
            adFile.mkdirs();
        }
        // Everything below runs on this worker thread. This method returns only after every item
        // has been handled.
        Observable.from(needDownloadADList)
                .subscribeOn(Schedulers.immediate())
                .map(adItem -> {
                    String ADUrl = adItem.getUrl();
                    // The file name is everything after the last slash of the URL, e.g.
                    // ".../img/a1.jpg" gives "a1.jpg", so two URLs ending in the same name map to
                    // the same temp and saved paths.
                    String fileName = ADUrl.substring(ADUrl.lastIndexOf("/") + 1);//得到文件名
                    String tempPath = tempFilePath + fileName;
                    String savePath = adFilePath + fileName;
                    // The size stored on the item comes from its own request, apart from the one
                    // used for the check below; a failed lookup stores -1.
                    adItem.setFileSize(getFileSize(ADUrl));
                    int fileSize = getFileSize(ADUrl);
                    File file = HttpUtil.getInstance().downLoadFile(adItem.getUrl(), tempPath);
                    File savedFile = null;
                    // A size of -1 (unknown length or failed request) can never equal a file
                    // length, so such downloads are never kept.
                    if (file != null && file.length() == fileSize) {
                        savedFile = new File(savePath);
                        try {
                            FileUtils.copyFileTo(file, savedFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed copy deletes any partial saved file and yields null, so no
                            // event is posted; the temp file is still deleted on the next step.
                            savedFile.delete();
                            savedFile = null;
                        }
                        file.delete();
                        return savedFile;
                    } else {
                        // On a null download or a size mismatch, nothing is deleted and null is
                        // returned.
                        return savedFile;
                    }
                })
                .subscribe(file -> {
                    if (file != null) {
                        ADPage.ResponseBean.ADItem resultADItem = new ADPage.ResponseBean.ADItem();
                        resultADItem.setFileName(file.getName());
                        resultADItem.setPath(file.getPath());
                        RxBus.getDefault().post(new ADFileDownloadEvent(resultADItem));
                    }
                }, throwable -> {
                    // An exception thrown while handling one item ends the stream here, so the
                    // items after it in the list are not processed.
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取文件大小
     */
    private int getFileSize(String downloadUrl) {
        int fileSize = -1;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // Identity encoding keeps the server from compressing the body, so the reported
            // Content-Length matches the bytes written to disk.
            conn.setRequestProperty("Accept-Encoding", "identity");
            try {
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Gives -1 when the response has no Content-Length header.
            fileSize = conn.getContentLength();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    public static class ADFileDownloadEvent {
        ADPage.ResponseBean.ADItem adItem;

        public ADFileDownloadEvent(ADPage.ResponseBean.ADItem adItem) {
            this.adItem = adItem;
        }

        public ADPage.ResponseBean.ADItem getAdItem() {
            return adItem;
        }
    }
}
