/*
 * Declares the constants for the version-update check: an endpoint whose query string already
 * fixes every parameter, API code 207 and a message key.
 */
package com.belretro.mynews.base;

public abstract interface AppUploadAPI extends API {
	
	/**app软件升级，获取升级地址*/
	public static final String API_UPDATE_VERSION_URL = "http://news-api.example/Interface/VersionsAPI.ashx?action=GetVersion&StID=6&VersionType=Android&sign=1";
	public static final String UPDATE_VERSION_MESSAGE = "com.belretro.mynews.update.version.message";//返回数据消息值
	public static final int UPDATE_VERSION__API = 207;//接口值
}
