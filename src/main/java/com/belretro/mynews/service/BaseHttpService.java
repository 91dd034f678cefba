/*
 * Runs each request intent on the IntentService worker thread. onHandleIntent takes the caller's
 * Messenger from the extras, opens the ORMLite helper, passes the "api" code to the subclass's
 * handle and releases the helper afterwards. Subclasses use get, post and request for HTTP;
 * getList, toList, parse and fill to turn JSON into beans by reflection; save to upsert rows; and
 * reply to answer the caller. mIntent, mMessenger and mHelper hold per-request state and are meant
 * for use during handle.
 */
package com.belretro.mynews.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.belretro.mynews.base.DataHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有请求服务的基类（IntentService）。
 * BaseActivity 等的请求方法把 "api" 码、"url"、请求参数（字符串）和调用者的 Messenger（每个请求各有键名）放进 Intent；
 * 这里取出它们，子类按 api 码请求服务器（GET/POST，参数为 Intent 里的字符串）、把 JSON 转成 bean、写入数据库，
 * 再用 reply 经 Messenger 回复：what 为结果码，obj 为状态，data 的 "list" 的第 0 个元素为 bean 的 ArrayList。
 */
public abstract class BaseHttpService extends IntentService {

    private static final String TAG = "BaseHttpService";

    /** 不作请求参数的 extra */
    private static final String EXTRA_URL = "url";

    /** 当前请求 */
    protected Intent mIntent;
    /** 调用者的 Messenger（键名因请求而异，取 extra 中的 Messenger） */
    protected Messenger mMessenger;
    /** 数据库 */
    protected DataHelper mHelper;

    public BaseHttpService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mIntent = intent;
        // The reset stops a request without a Messenger from answering the previous request's
        // caller.
        mMessenger = null;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // When several extras are Messengers, the last one iterated wins, and Bundle key order
            // is unspecified.
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Messenger) {
                    mMessenger = (Messenger) extras.get(key);
                }
            }
        }
        // The helper is taken once per request and released in finally, so getHelper and
        // releaseHelper stay paired even when handle throws.
        mHelper = OpenHelperManager.getHelper(this, DataHelper.class);
        try {
            // A missing "api" extra gives -1, which falls to every subclass's default branch, so
            // no reply is sent.
            handle(intent.getIntExtra("api", -1), intent);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets no reply unless handle sent
            // one before it threw.
            Log.e(TAG, getClass().getSimpleName() + " api " + intent.getIntExtra("api", -1), e);
        } finally {
            mHelper = null;
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * 处理一个 api 码的请求。
     *
     * @param api    Intent 的 "api"
     * @param intent 请求（参数见 string(key)）
     */
    protected abstract void handle(int api, Intent intent) throws Exception;

    /** Intent 中的一个字符串参数 */
    protected String string(String key) {
        return mIntent.getStringExtra(key);
    }

    /**
     * GET 本请求的 "url"，Intent 中的字符串 extra（"url" 除外）为查询参数。
     *
     * @return 服务器的回答；无网络或请求失败时为 null
     */
    protected String get() {
        return request(string(EXTRA_URL), false, extras());
    }

    /** POST 本请求的 "url"，字符串 extra 为表单参数；失败时为 null */
    protected String post() {
        return request(string(EXTRA_URL), true, extras());
    }

    /** Intent 中的字符串参数（"url" 除外） */
    protected Map<String, String> extras() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        Bundle extras = mIntent.getExtras();
        for (String key : extras.keySet()) {
            // Only String extras become parameters, which leaves out the api int, the Messenger
            // and string arrays. "url" is skipped by name because it is a string too.
            // LinkedHashMap keeps the Bundle's iteration order.
            if (extras.get(key) instanceof String && !EXTRA_URL.equals(key)) {
                params.put(key, (String) extras.get(key));
            }
        }
        return params;
    }

    /**
     * 请求 url。
     *
     * @param post   true 时参数作为表单体 POST，否则附在 url 后 GET
     * @param params 参数
     * @return 回答正文；无网络、HTTP 错误或连接失败时为 null
     */
    protected String request(String url, boolean post, Map<String, String> params) {
        // The offline check runs before any connection attempt, so null comes back without waiting
        // on the 10-second timeouts.
        if (url == null || !isOnline(this)) {
            return null;
        }
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                // Values are form-encoded as UTF-8 and a null value becomes empty, while keys are
                // appended as they are; for example {a="x y", b=null} gives "a=x+y&b=".
                query.append(query.length() > 0 ? "&" : "").append(p.getKey()).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            String target = url;
            if (!post && query.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            // Any status other than 200, including other 2xx codes, is treated as a failure and
            // gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP " + conn.getResponseCode() + " " + target);
                conn.disconnect();
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The whole body is buffered before it is decoded as UTF-8, so a multi-byte
                // character split across two reads stays intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.w(TAG, "request failed: " + url, e);
            return null;
        }
    }

    /** 是否有可用网络 */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GET 本请求并把回答转成 bean 的列表。
     *
     * @return 无网络、HTTP 错误或回答不是 JSON 时为 null
     */
    protected <T> ArrayList<T> getList(Class<T> type) {
        return toList(get(), type);
    }

    /** GET 本请求，列表原样回复：what 为 what，list 为 bean 的列表；取不到时 what 0，obj 为提示 */
    protected void replyList(int what, Class<?> type) {
        // Unlike most subclass cases, the reply code on success is the caller's chosen what and on
        // failure is always 0.
        ArrayList<?> list = getList(type);
        if (list == null) {
            reply(0, NewsHttpService.NO_NET);
        } else {
            reply(what, "Success", list);
        }
    }

    /** 把回答转成 bean 的列表；回答为 null 或不是 JSON 时为 null */
    protected static <T> ArrayList<T> toList(String json, Class<T> type) {
        try {
            // JSONException covers text that is not JSON. A reflection failure in fill surfaces as
            // IllegalArgumentException, which is not caught here.
            return json == null ? null : parse(json, type);
        } catch (JSONException e) {
            Log.w(TAG, "not JSON: " + json, e);
            return null;
        }
    }

    /**
     * 把 JSON 转成 bean 的列表：顶层为数组时取它，为对象时取其中第一个数组（如 {"Data":[...]}），
     * 没有数组时整个对象为一个元素。键名与 bean 的字段名相同的字符串字段被赋值，bean 数组字段取同名数组。
     */
    protected static <T> ArrayList<T> parse(String json, Class<T> type) throws JSONException {
        JSONArray array = null;
        String text = json.trim();
        if (text.startsWith("[")) {
            array = new JSONArray(text);
        } else {
            JSONObject object = new JSONObject(text);
            // The loop stops at the first key that holds an array, and JSONObject key order is not
            // guaranteed; for example {"Data":[{..},{..}]} gives two beans.
            for (Iterator<String> keys = object.keys(); keys.hasNext() && array == null; ) {
                array = object.optJSONArray(keys.next());
            }
            if (array == null) {
                // An object with no array becomes a one-element list, so {"Name":"x"} gives one
                // bean.
                array = new JSONArray().put(object);
            }
        }
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, so through toList the whole
            // response counts as not JSON and yields null.
            list.add(fill(array.getJSONObject(i), type));
        }
        return list;
    }

    /**
     * 用户类接口的回答：无网络或请求失败时回复 offline，{"Result":"Fail"} 时回复 fail 和服务器的 "Message"，
     * 这两种情况返回 null；否则返回回答本身。
     */
    protected String checked(String json, int offline, int fail) throws JSONException {
        if (json == null) {
            reply(offline, NewsHttpService.NO_NET);
            return null;
        }
        // A response that is not an object, such as an array, skips the Fail check and is returned
        // unchanged.
        JSONObject object = json.trim().startsWith("{") ? new JSONObject(json) : null;
        if (object != null && "Fail".equals(object.optString("Result"))) {
            // optString gives an empty string when "Message" is missing, so the fail reply then
            // carries "".
            reply(fail, object.optString("Message"));
            return null;
        }
        return json;
    }

    /** 由一个 JSON 对象生成 bean */
    protected static <T> T fill(JSONObject object, Class<T> type) {
        try {
            // newInstance needs an accessible no-argument constructor; otherwise the reflective
            // exception is rethrown as IllegalArgumentException.
            T bean = type.newInstance();
            // Walking up the superclasses fills inherited fields as well. Fields that are neither
            // String nor array, such as ints, keep their defaults.
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JSONArray rows = object.optJSONArray(field.getName());
                    if (field.getType() == String.class && object.has(field.getName())) {
                        field.setAccessible(true);
                        // JSON null becomes Java null rather than the text "null", and numbers and
                        // booleans are stored in their string form.
                        field.set(bean, object.isNull(field.getName()) ? null : object.optString(field.getName()));
                    } else if (field.getType().isArray() && rows != null) {
                        // bean 数组（如新闻的图片组）
                        Object array = Array.newInstance(field.getType().getComponentType(), rows.length());
                        for (int i = 0; i < rows.length(); i++) {
                            // Each element is filled recursively with the array's component type,
                            // so nested bean arrays are built the same way.
                            Array.set(array, i, fill(rows.optJSONObject(i), field.getType().getComponentType()));
                        }
                        field.setAccessible(true);
                        field.set(bean, array);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /** 写入（或更新）数据库的一张表 */
    protected static <T> void save(RuntimeExceptionDao<T, ?> dao, List<T> beans) {
        for (T bean : beans) {
            // createOrUpdate inserts or updates each bean by its id, and rows missing from the
            // list are never deleted here.
            dao.createOrUpdate(bean);
        }
    }

    /** 回复调用者（无列表） */
    protected void reply(int what, Object obj) {
        reply(what, obj, null);
    }

    /**
     * 经调用者的 Messenger 回复。
     *
     * @param what 结果码（调用者 Handler 的 case）
     * @param obj  状态，如 "暂无更多数据"、"清空"、"Success"
     * @param list 不为 null 时放进 data 的 "list"，作其第 0 个元素
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void reply(int what, Object obj, ArrayList<?> list) {
        // A request sent without a Messenger still does its work and stores its data, but no one
        // is told.
        if (mMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, what, obj);
        if (list != null) {
            // The beans sit as element 0 of an outer raw list stored under "list", which matches
            // callers reading data's list at index 0.
            ArrayList wrapper = new ArrayList();
            wrapper.add(list);
            Bundle data = new Bundle();
            data.putParcelableArrayList("list", wrapper);
            msg.setData(data);
        }
        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            // A RemoteException means the caller's Messenger target is gone, and the result is
            // dropped after logging.
            Log.w(TAG, "caller gone", e);
        }
    }
}
