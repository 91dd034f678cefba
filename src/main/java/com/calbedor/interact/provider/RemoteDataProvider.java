package com.calbedor.interact.provider;

import com.calbedor.interact.bean.UploadParam;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 远程数据请求者
 */

public interface RemoteDataProvider {

    /**
     * 加载字符串
     * */
    Observable<String> loadString(String url);

    /**
     * 添加参数的post请求
     * */
    Observable<String> postString(String url, Map<String, String> paramsMap);

    /**
     * 上传文件
     * */
    Observable<String> uploadFileAndPrams(String url, List<UploadParam> files, List<UploadParam> params);
}
