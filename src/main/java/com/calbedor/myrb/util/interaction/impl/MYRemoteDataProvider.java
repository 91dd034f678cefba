/*
 * Bridges the interaction module's RemoteDataProvider onto the app's HttpUtil. For an upload, each
 * module-side UploadParam's key and value are first copied into the library's own UploadParam
 * type, and then the call is delegated. Plain POST and GET calls pass straight through. No state
 * is kept between calls, and each method returns the Observable that HttpUtil builds.
 */
package com.calbedor.myrb.util.interaction.impl;

import com.calbedor.interact.bean.UploadParam;
import com.calbedor.interact.provider.RemoteDataProvider;
import com.calbedor.library.rx.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MYRemoteDataProvider implements RemoteDataProvider {

    @Override
    public Observable<String> uploadFileAndPrams(String uploadUrl, List<UploadParam> fileList, List<UploadParam> uploadParams) {

        // A null or empty fileList leaves mFileList empty rather than null, so HttpUtil always
        // receives two non-null lists; the same holds for uploadParams below.
        List<com.calbedor.library.rx.http.UploadParam> mFileList = new ArrayList<>();
        if (fileList != null && fileList.size() > 0) {
            for (UploadParam uploadParam : fileList) {
                com.calbedor.library.rx.http.UploadParam param = new com.calbedor.library.rx.http.UploadParam();
                param.key = uploadParam.key;
                param.value = uploadParam.value;
                mFileList.add(param);
            }
        }

        List<com.calbedor.library.rx.http.UploadParam> mParams = new ArrayList<>();
        if (uploadParams != null && uploadParams.size() > 0) {
            for (UploadParam uploadParam : uploadParams) {
                com.calbedor.library.rx.http.UploadParam param = new com.calbedor.library.rx.http.UploadParam();
                param.key = uploadParam.key;
                param.value = uploadParam.value;
                mParams.add(param);
            }
        }

        // Unlike postString and loadString, the upload goes through a static HttpUtil method
        // rather than through getInstance().
        return HttpUtil.uploadFileAndPrams(uploadUrl, mFileList, mParams);
    }

    @Override
    public Observable<String> postString(String url, Map<String, String> params) {
        return HttpUtil.getInstance().postString(url, params);
    }

    @Override
    public Observable<String> loadString(String url) {
        return HttpUtil.getInstance().getString(url);
    }
}
