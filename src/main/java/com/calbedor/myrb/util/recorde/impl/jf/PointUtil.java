/*
 * Talks to a remote points service: recordPoint adds points for one action, getPointRecord fetches
 * history, getCode reads the user's invite code, and useInvitationCode submits someone else's
 * code. Each request posts a parameter map that always includes the logged-in user's id, and the
 * reply string is parsed with one shared Gson. recordPoint subscribes itself and returns nothing.
 * The other three return Observables that the caller must subscribe to. When no user is logged in,
 * those Observables fail with UnLoginException instead of sending a request.
 */
package com.calbedor.myrb.util.recorde.impl.jf;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.exception.UnLoginException;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.impl.jf.bean.CodeResult;
import com.calbedor.myrb.util.recorde.impl.jf.bean.PointRecordResult;
import com.calbedor.myrb.util.recorde.impl.jf.bean.PointResult;
import com.calbedor.myrb.util.recorde.impl.jf.type.OperType;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 积分工具，提供加分/积分记录/邀请码功能
 *
 */

public class PointUtil {

    private static final String TAG = "PointUtil";

    static Gson gson = new Gson();

    /**
     * 记录一次积分
     * @param operType 积分类型
     */
    public static void recordPoint(OperType operType){
        // When the user is logged out the call quietly does nothing, with no request and no error.
        if (TRSUserManager.haveLogin()) {
            String userId = TRSUserManager.getUserInfo().getUser().getUserId();
            String type = operType.getValue();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", userId);
            paramMap.put("operType", type);
            // Subscribing here starts the request at once; the caller cannot see the result or the
            // failure.
            HttpUtil.getInstance().postString("http://points.example:81/IGI/point/add", paramMap).subscribe(s -> {
                PointResult result = gson.fromJson(s, PointResult.class);
                // A toast appears only when the reply parses to a non-null result, that result
                // reports success, and operType.needShowToast allows it for the application
                // context; its text is the server's message.
                if (result != null && result.isSuccess()
                        && operType.needShowToast(MYApp.app())) {
                    ToastUtil.getInstance().custom(OperType.getToastIcon()).showToast(result.getMessage());
                }
            }, throwable -> {
                // Failures are only logged; they do not reach the caller.
                Log.e(TAG,"积分失败：" + throwable.getMessage());
                throwable.printStackTrace();
            });
        }
    }

    /**
     * 获取积分记录
     *
     * @return Observable
     */
    public static Observable<PointResult<PointRecordResult>> getPointRecord() {
        Observable<PointResult<PointRecordResult>> observable;
        if (!TRSUserManager.haveLogin()) {
            // Observable.create defers the work, so the UnLoginException is delivered on
            // subscription rather than thrown by this method.
            observable = Observable.create(subscriber -> {
                subscriber.onError(new UnLoginException());
            });
        } else {
            String userId = TRSUserManager.getUserInfo().getUser().getUserId();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", userId);

            observable = HttpUtil.getInstance().postString("http://points.example:81/IGI/point/record", paramMap)
                    .map(s -> {
                        // A TypeToken keeps the generic argument PointRecordResult, which a plain
                        // Class literal would lose to erasure, so Gson can build the nested data
                        // type.
                        PointResult<PointRecordResult> result = gson.fromJson(s, new TypeToken<PointResult<PointRecordResult>>() {
                        }.getType());
                        return result;
                    });
        }
        return observable;
    }


    /**
     * @return inviteCode
     **/
    public static Observable<String> getCode() {
        Observable<String> observable;
        if (!haveLogin()) {
            observable = Observable.create(subscriber -> {
                subscriber.onError(new UnLoginException());
            });
        } else {
            String userId = getUserId();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", userId);

            observable = HttpUtil.getInstance().postString("http://points.example:81/IGI/point/queryinvitecode", paramMap)
                    .map(s -> {
                        PointResult<CodeResult> result = gson.fromJson(s, new TypeToken<PointResult<CodeResult>>() {
                        }.getType());
                        // A missing reply or missing datas becomes an IllegalStateException inside
                        // map, which RxJava routes to onError. The message is the server's text
                        // when a result exists, otherwise a fixed fallback.
                        if (result == null || result.getDatas() == null) {
                            throw new IllegalStateException(result != null ? result.getMessage() : "获取邀请码失败");
                        }
                        return result.getDatas().getInviteCode();
                    });
        }
        return observable;
    }


    private static String getUserId() {
        // Falls back to an empty string when either the user info or its user is null, instead of
        // throwing.
        return TRSUserManager.getUserInfo() != null && TRSUserManager.getUserInfo().getUser() != null ?
                TRSUserManager.getUserInfo().getUser().getUserId() : "";
    }

    /**
     * 是否登录了
     *
     * @return true登录了， false没登录
     */
    private static boolean haveLogin() {
        return TRSUserManager.haveLogin();
    }

    /**
     * 填写邀请码，返回调用结果
     *
     * @param code 邀请码
     * @return Observable
     */
    public static Observable<PointResult> useInvitationCode(String code) {


        Observable<PointResult> observable;

        // TextUtils.isEmpty is true for both null and "". This check runs before the login check,
        // so a logged-out user with an empty code gets the "invalid code" result and not
        // UnLoginException.
        if (TextUtils.isEmpty(code)) {
            observable = Observable.create(subscriber -> {
                // A locally built result carrying only a message is emitted and the stream
                // completes, so subscribers take their normal onNext path and no request is made.
                PointResult<String> result = new PointResult<>();
                result.setMessage("无效邀请码");
                subscriber.onNext(result);
                subscriber.onCompleted();
            });
        } else if (!haveLogin()) {
            observable = Observable.create(subscriber -> {
                subscriber.onError(new UnLoginException());
            });
        } else {
            String userId = getUserId();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", userId);
            paramMap.put("inviteCode", code);
            observable = HttpUtil.getInstance().postString("http://points.example:81/IGI/point/checkinvitecode", paramMap)
                    .map(s -> {
                        // Parsed into the raw PointResult type, so no typed payload is produced.
                        // Gson returns null for an empty body, and that null would then be passed
                        // on by map.
                        PointResult result = gson.fromJson(s, PointResult.class);
                        return result;
                    });
        }
        return observable;
    }

}
