package com.calbedor.interact.provider;

import android.content.Context;

import com.calbedor.interact.bean.PostBackType;

/**
 * 本地数据提供者
 */

public interface LocalDataProvider {
    /**
     * 判断用户是否登录
     * */
    boolean haveLogin(Context context);

    /**
     * 获取单点sessionId
     * */
    String getSsoSessionId(Context context);

    /**
     * 获取协同sessionId
     * */
    String getCoSessionId(Context context);

    /**
     * 获取用户名称
     * */
    String getUserName(Context context);

    /**
     * 获取siteId
     * */
    String getSiteId();

    /**
     * 获取AppId
     * */
    String getAppIdByPostBackType(PostBackType postBackType);


    /**
     * 获取appKey
     * */
    String getAppKey();

}
