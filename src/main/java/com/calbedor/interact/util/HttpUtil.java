/*
 * Turns lists of local file paths into multipart uploads sent through a RemoteDataProvider, then
 * parses the JSON reply with Gson into an UploadResult. uploadImage reduces the reply to a
 * comma-joined string of source file names, and uploadFile passes the returned entries through
 * unchanged. Both throw a RuntimeException inside the Rx chain when the server reports failure, so
 * the caller receives it through onError. buildGetUrl is a separate helper that appends a query
 * string to a URL.
 */
package com.calbedor.interact.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calbedor.interact.bean.UploadParam;
import com.calbedor.interact.bean.UploadResult;
import com.calbedor.interact.provider.RemoteDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * http工具类
 */

public class HttpUtil {

    /**
     * 上传图片返回Observable
     *
     * @param mImgList 图片路径list
     * @return Observable
     */
    public static Observable<String> uploadImage(List<String> mImgList,RemoteDataProvider remoteDataProvider,String uploadUrl) {

        // A null or empty path list never reaches the provider and yields a single empty string
        // instead.
        Observable<String> observable;

        if (mImgList != null && !mImgList.isEmpty()) {
            List<UploadParam> fileList = new ArrayList<>();
            for (String imgStr : mImgList) {
                UploadParam uploadParam = new UploadParam();
                // Every path is sent under the same form key "file", and no extra form parameters
                // go with the files because an empty list is passed.
                uploadParam.key = "file";
                uploadParam.value = imgStr;
                fileList.add(uploadParam);
            }

            // On a successful reply with entries, each srcfile is joined with commas: two entries
            // a.jpg and b.jpg give "a.jpg,b.jpg". An empty reply, or a successful reply with no
            // entries, falls through to the empty string below.
            observable = remoteDataProvider.uploadFileAndPrams(uploadUrl, fileList, Collections.<UploadParam>emptyList()).flatMap((response) -> {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    UploadResult uploadResult = gson.fromJson(response, UploadResult.class);
                    if (uploadResult.isSuccess()) {
                        List<UploadResult.DatasBean> datas = uploadResult.getDatas();
                        if (datas.size() > 0) {
                            StringBuffer buffer = new StringBuffer();
                            for (UploadResult.DatasBean bean : datas) {
                                buffer.append(bean.getSrcfile()).append(",");
                            }
                            // Drops the trailing comma. This needs at least one appended entry,
                            // which the size check above guarantees.
                            buffer.deleteCharAt(buffer.length() - 1);
                            return Observable.just(buffer.toString());
                        }
                    } else {
                        throw new RuntimeException("上传图片失败:" + uploadResult.getMessage());
                    }
                }
                return Observable.just("");
            });
        } else {
            observable = Observable.just("");
        }
        return observable;
    }


    /**
     * 上传文件返回Observable
     *
     * @param mImgList 图片路径list
     * @return Observable
     */
    public static Observable<List<UploadResult.DatasBean>> uploadFile(List<String> mImgList, RemoteDataProvider remoteDataProvider,
                                                                      String uploadUrl) {
        Observable<List<UploadResult.DatasBean>> observable;

        if (mImgList != null && !mImgList.isEmpty()) {
            List<UploadParam> fileList = new ArrayList<>();
            for (String imgStr : mImgList) {
                UploadParam uploadParam = new UploadParam();
                uploadParam.key = "file";
                uploadParam.value = imgStr;
                fileList.add(uploadParam);
            }

            // Uses map rather than flatMap, so the parsed entry list is emitted as is, and null is
            // emitted when the reply body is empty.
            observable = remoteDataProvider.uploadFileAndPrams(uploadUrl, fileList, Collections.<UploadParam>emptyList()).map((response) -> {
                List<UploadResult.DatasBean> datasBeen = null;
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    UploadResult uploadResult = gson.fromJson(response, UploadResult.class);
                    if (uploadResult.isSuccess()) {
                        datasBeen = uploadResult.getDatas();
                    } else {
                        throw new RuntimeException("上传失败:" + uploadResult.getMessage());
                    }

                }
                return datasBeen;
            });
        } else {
            // With no files, one null item is emitted rather than completing with no items.
            observable = Observable.just(null);
        }
        return observable;
    }

    /**
     * 根据url参数组装带参url
     *
     * @param url      url
     * @param paramMap 参数
     * @return 完成url
     */
    public static String buildGetUrl(String url, Map<String, String> paramMap) {
        // Keys follow the map's own iteration order, and values are concatenated without encoding.
        // For example, "a/list" with page=1 and size=15 becomes "a/list?page=1&size=15". An empty
        // map returns the URL unchanged.
        Set<String> keys = paramMap.keySet();
        if (keys != null && keys.size() > 0) {
            StringBuilder builder = new StringBuilder(url);
            builder.append("?");
            for (String key : keys) {
                builder.append(key).append("=").append(paramMap.get(key)).append("&");
            }
            url = builder.toString();
            // Removes the final "&" left by the loop.
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

}
