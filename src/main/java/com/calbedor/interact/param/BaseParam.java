/*
 * Holds one request's string parameters, file paths and login flag. Empty values are filled from
 * per-class defaults kept in a static map that every instance of the same runtime class shares.
 * Subclass constructors call addParam, so defaults registered through setDefault reach addParam
 * only for instances built afterwards. getValue also falls back at read time.
 */
package com.calbedor.interact.param;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动平台参数类
 */

public class BaseParam {

    /**
     * 默认值由业务方设置，按参数类保存到静态 Map 中
     */
    protected static final Map<Class, Map<String, String>> DEFAULT_PARAM_MAP = new HashMap<>();

    /**
     * 请求的参数
     */
    protected Map<String, String> paramMap = new HashMap<>();

    protected List fileList = new ArrayList<>();

    protected boolean needLogin = false;

    /**
     * Null or empty values are replaced by the class default, which is null when the class has
     * defaults but not this key.
     */
    public void addParam(String key, String value) {
        String s;

        if (TextUtils.isEmpty(value)) {
            s = getDefaultValue(key);
        } else {
            s = value;
        }
        paramMap.put(key, s);
    }

    protected void addFile(String filePath) {
        fileList.add(filePath);
    }

    protected String getValue(String key) {
        String value = paramMap.get(key);
        if (TextUtils.isEmpty(value)) {
            value = getDefaultValue(key);
        }
        return value;
    }

    public final void setDefault(String key, String value) {
        Map<String, String> map = DEFAULT_PARAM_MAP.get(this.getClass());
        if (map == null) {
            map = new HashMap<>();
            DEFAULT_PARAM_MAP.put(this.getClass(), map);
        }
        map.put(key, value);
    }

    /**
     * Returns an empty string when the class has no registered defaults at all.
     */
    public String getDefaultValue(String key) {
        Map<String, String> map = DEFAULT_PARAM_MAP.get(this.getClass());
        return map != null ? map.get(key) : "";
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
