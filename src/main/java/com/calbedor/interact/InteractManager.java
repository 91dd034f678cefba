/*
 * Provides static entry points for an interaction service's requests (actions, comments, report
 * and collection lists, personal counts, post-backs) that all funnel into doCommon. init must run
 * first to store the three providers shared by every call; until then requests fail through the
 * callback's onInsideError. doCommon checks providers and login, adds common session and device
 * parameters, uploads any attached files, then sends the text request through the remote provider.
 * The JSON reply is parsed into an InteractResult and passed to the callback by status code, on
 * the callback's finish scheduler.
 */
package com.calbedor.interact;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.interact.bean.DocCommentItem;
import com.calbedor.interact.bean.HotCommentPageDatasBean;
import com.calbedor.interact.bean.InteractInfo;
import com.calbedor.interact.bean.InteractResult;
import com.calbedor.interact.bean.MyCollectItem;
import com.calbedor.interact.bean.MyCommentItem;
import com.calbedor.interact.bean.MyReportItem;
import com.calbedor.interact.bean.PageDatasBean;
import com.calbedor.interact.bean.PersonCountInfo;
import com.calbedor.interact.bean.PostBackType;
import com.calbedor.interact.bean.ReportItem;
import com.calbedor.interact.bean.UploadResult;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.ActionParam;
import com.calbedor.interact.param.AddCommentParam;
import com.calbedor.interact.param.BaseParam;
import com.calbedor.interact.param.DelectCollectParam;
import com.calbedor.interact.param.GetCommentListParam;
import com.calbedor.interact.param.GetHotCommentListParam;
import com.calbedor.interact.param.GetInteractInfoParam;
import com.calbedor.interact.param.GetMyCollectListParam;
import com.calbedor.interact.param.GetMyCommentListParam;
import com.calbedor.interact.param.GetMyReportListParam;
import com.calbedor.interact.param.GetPersonalParam;
import com.calbedor.interact.param.GetReportListParam;
import com.calbedor.interact.param.PostBackParam;
import com.calbedor.interact.provider.AddressProvider;
import com.calbedor.interact.provider.LocalDataProvider;
import com.calbedor.interact.provider.RemoteDataProvider;
import com.calbedor.interact.util.HttpUtil;
import com.calbedor.interact.util.PhoneInfoHelper;
import com.calbedor.interact.util.RequestMethod;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class InteractManager {
    /**
     * Static provider state shared by every request; null until init is called, and checkProvider
     * tests all three before any request.
     */
    private static RemoteDataProvider remoteDataProvider;
    private static AddressProvider addressProvider;
    private static LocalDataProvider localDataProvider;
    /**
     * One Gson instance reused to parse every response in doCommon.
     */
    private static Gson gson = new Gson();

    /*
     *  初始化各个数据提供者
     * */
    public static void init(Context context, RemoteDataProvider remoteDataProvider, AddressProvider addressProvider, LocalDataProvider localDataProvider) {
        // PhoneInfoHelper is initialised here because checkLoginStateAndAddCommonParam later reads
        // its device id into every request.
        PhoneInfoHelper.init(context);
        InteractManager.remoteDataProvider = remoteDataProvider;
        InteractManager.addressProvider = addressProvider;
        InteractManager.localDataProvider = localDataProvider;
    }

    /*
    *  获取互动信息列表
    * */
    public static InteractCallback<List<InteractInfo>> getInteractInfo(Context context, GetInteractInfoParam params, InteractCallback<List<InteractInfo>> callback) {
        // The URL is read behind a null check so a missing addressProvider is reported by
        // checkProvider through the callback instead of throwing here; the anonymous TypeToken
        // subclass keeps the generic response type for Gson at runtime.
        return doCommon(context, addressProvider == null ? null : addressProvider.getActionUrl(), params, null, callback, new TypeToken<InteractResult<List<InteractInfo>>>() {
        }, RequestMethod.GetMethod);
    }

    /*
    *  执行互动信息操作
    * */
    public static InteractCallback doAction(Context context, ActionParam params, InteractCallback callback) {
        // A raw InteractResult token is used because only the status code and message matter for
        // an action, not a typed payload.
        return doCommon(context, addressProvider == null ? null : addressProvider.getActionUrl(), params, null, callback, new TypeToken<InteractResult>() {
        }, RequestMethod.PostMethod);
    }

    /*
   *  发表新闻评论
   * */
    public static InteractCallback addComment(Context context, AddCommentParam params, InteractCallback callback) {
        return doCommon(context, addressProvider == null ? null : addressProvider.getAddCommentUrl(), params, null, callback, new TypeToken<InteractResult>() {
        }, RequestMethod.PostMethod);
    }

    /**
     * 获取稿件详情评论列表
     *
     * @param context
     * @param params
     * @param callback
     */
    public static InteractCallback<PageDatasBean<DocCommentItem>> getNewsCommentList(Context context,
                                                                                     GetCommentListParam params,
                                                                                     InteractCallback<PageDatasBean<DocCommentItem>> callback) {
        // A null post-back type is passed, so the appId parameter comes from the local provider's
        // default for null.
        return doCommon(context, addressProvider == null ? null : addressProvider.getNewsCommentListUrl(), params, null, callback,
                new TypeToken<InteractResult<PageDatasBean<DocCommentItem>>>(){},
                RequestMethod.GetMethod);
    }

    /**
     * 获取我的评论列表
     *
     * @param context
     * @param params
     * @param callback
     */
    public static InteractCallback<PageDatasBean<MyCommentItem>> getMyCommentList(Context context,
                                                                                  GetMyCommentListParam params,
                                                                                  InteractCallback<PageDatasBean<MyCommentItem>> callback) {
        return doCommon(context, addressProvider == null ? null : addressProvider.getMyCommentListUrl(), params, null, callback,
                new TypeToken<InteractResult<PageDatasBean<MyCommentItem>>>(){},
                RequestMethod.GetMethod);
    }

    /**
     * 获取原创列表
     *
     * @param context
     * @param params
     * @param callback
     */
    public static InteractCallback<PageDatasBean<ReportItem>> getReportList(Context context,
                                                                            GetReportListParam params,
                                                                            InteractCallback<PageDatasBean<ReportItem>> callback) {
        // PostBackType.REPROT is passed only to select the appId parameter; it does not change the
        // URL or the method.
        return doCommon(context,
                addressProvider == null ? null : addressProvider.getReportListUrl(),
                params,
                PostBackType.REPROT,
                callback,
                new TypeToken<InteractResult<PageDatasBean<ReportItem>>>(){},
                RequestMethod.GetMethod);
    }

    /**
     * 获取我的原创列表
     *
     * @param context
     * @param params
     * @param callback
     */
    public static InteractCallback<PageDatasBean<MyReportItem>> getMyReportList(Context context,
                                                                                GetMyReportListParam params,
                                                                                InteractCallback<PageDatasBean<MyReportItem>> callback) {
        return doCommon(context,
                addressProvider == null ? null : addressProvider.getMyReportListUrl(),
                params,
                PostBackType.REPROT,
                callback,
                new TypeToken<InteractResult<PageDatasBean<MyReportItem>>>(){},
                RequestMethod.GetMethod);
    }

    /**
     * 获取稿件详情热门评论列表
     *
     * @param context
     * @param params
     * @param callback
     */
    public static InteractCallback<HotCommentPageDatasBean> getNewsHotCommentList(Context context,
                                                                                  GetHotCommentListParam params,
                                                                                  InteractCallback<HotCommentPageDatasBean> callback) {
        // Shares the news comment list URL with getNewsCommentList; only the parameter class and
        // the parsed response shape differ.
        return doCommon(context, addressProvider == null ? null : addressProvider.getNewsCommentListUrl(), params, null, callback,
                new TypeToken<InteractResult<HotCommentPageDatasBean>>(){},
                RequestMethod.GetMethod);
    }

    /**
     *  获取个人收藏列表
     *
     * @param context
     * @param params
     * @param callback
     */
    public static InteractCallback<PageDatasBean<MyCollectItem>> getMyCollectList(Context context,
                                                                            GetMyCollectListParam params,
                                                                            InteractCallback<PageDatasBean<MyCollectItem>> callback){
        // Collection lists are fetched from the generic action URL rather than a dedicated list
        // address.
        return doCommon(context,
                addressProvider == null ? null : addressProvider.getActionUrl(),
                params,
                null,
                callback,
                new TypeToken<InteractResult<PageDatasBean<MyCollectItem>>>(){},
                RequestMethod.GetMethod);
    }

    /**
     *  删除个人收藏
     *
     * @param context
     * @param params
     * @param callback
     */

    public static InteractCallback<PageDatasBean<MyCollectItem>> deleteMyCollect(Context context,
                                                                                 DelectCollectParam params,
                                                                                 InteractCallback<PageDatasBean<MyCollectItem>> callback){
        // It POSTs to the action URL, while getMyCollectList above uses GET.
        return doCommon(context,
                addressProvider == null ? null : addressProvider.getActionUrl(),
                params,
                null,
                callback,
                new TypeToken<InteractResult<PageDatasBean<MyCollectItem>>>(){},
                RequestMethod.PostMethod);
    }

    /**
     * 获取个人中心统计信息
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static InteractCallback<PersonCountInfo> getPersonalCountInfo(Context context,
                                                                         GetPersonalParam params,
                                                                         InteractCallback<PersonCountInfo> callback) {
        // Also uses PostBackType.REPROT, so the personal counts are requested with the same appId
        // as the report lists.
        return doCommon(context, addressProvider == null ? null : addressProvider.getPersonalUrl(), params, PostBackType.REPROT, callback,
                new TypeToken<InteractResult<PersonCountInfo>>(){},
                RequestMethod.GetMethod);
    }

    /*
    *  执行post回调操作
    * */
    public static InteractCallback postBack(Context context, PostBackParam params, PostBackType postBackType, InteractCallback callback) {
        // The caller's postBackType both targets the post-back URL's payload and chooses the appId
        // sent with it.
        return doCommon(context, addressProvider == null ? null : addressProvider.getPostBackUrl(), params, postBackType, callback, new TypeToken<InteractResult>() {
        }, RequestMethod.PostMethod);
    }

    /*
    *  各种方法的公用的调用方法
    * */

    private static <T> InteractCallback<T> doCommon(Context context, String url, BaseParam params, PostBackType postBackType, final InteractCallback<T> callback, final TypeToken typeToken, final RequestMethod requestMethod) {
        // A null callback is the one failure thrown to the caller; every later problem is reported
        // through the callback.
        if (callback == null) {
            throw new RuntimeException("CallBack must be not null");
        }
        // Provider errors have already been delivered to the callback, so the same callback is
        // returned without starting a request.
        if (!checkProvider(callback)) {
            return callback;
        }
        // A true result means the parameters require login and the user has none; nothing is sent,
        // and needLogin replaces onStart and onEnd.
        if (checkLoginStateAndAddCommonParam(context, params, postBackType)) {
            //需要登录
            callback.needLogin();
            return callback;
        }
        // Read after the common parameters were added, so the map already carries the session,
        // site, app and device values.
        final Map<String, String> paramMap = params.getParamMap();
        // Cancellation is checked once before work starts and again when a result or error
        // arrives; the subscription is not kept, so a later cancel only suppresses delivery.
        if (callback.isCanceled()) {
            return callback;
        }
        final boolean isGetMethod = requestMethod == RequestMethod.GetMethod;
        final String finalUrl = isGetMethod ? HttpUtil.buildGetUrl(url,paramMap) : url;
        // onStart is called only after all early exits, so each onStart is matched by one onEnd
        // unless the callback is cancelled before the reply.
        callback.onStart();
        List<String> mFileList = params.getFileList();
        // Files are uploaded first and the text request waits for the upload result, so one failed
        // upload sends the flow to the error handler and no text is posted.
        Observable.just(mFileList).
                flatMap((fileList) -> {
                    return HttpUtil.uploadImage(fileList,
                            remoteDataProvider,
                            addressProvider.getFileUploadUrl());
                }).map((attachs) -> {//附加上传得到的附件信息
                    // ATTACHS is added only when the upload step returns a non-empty string; with
                    // no attachments the key is left out.
                    if(!TextUtils.isEmpty(attachs)){
                        paramMap.put("ATTACHS",attachs);
                    }
                    return true;
                }).observeOn(Schedulers.io()).flatMap((attachs) -> {
            // Both provider calls return an observable of the raw response string that the
            // subscriber parses.
            return isGetMethod ? remoteDataProvider.loadString(finalUrl) : remoteDataProvider.postString(finalUrl, paramMap);//上传文本数据
        }).subscribeOn(callback.getStartScheduler())
                .observeOn(callback.getFinishScheduler())
                .subscribe((s) -> {
                    // A reply that arrives after cancellation is dropped without onEnd or any
                    // result callback.
                    if (!callback.isCanceled()) {
                        callback.onEnd();
                        // The type from the TypeToken decides the datas type; for example,
                        // getNewsCommentList parses into PageDatasBean of DocCommentItem.
                        InteractResult<T> result = gson.fromJson(s, typeToken.getType());
                        // Status 200 gives the datas to onSuccess, 302 is read as an expired
                        // login, and any other code, say 500, becomes onRemoteError(500, message).
                        switch (result.getStatusCode()){
                            case 200:
                                callback.onSuccess(result.getDatas());
                                break;
                            case 302:
                                callback.needLogin();
                                break;
                            default:
                                callback.onRemoteError(result.getStatusCode(),result.getMessage());
                                break;
                        }
                    }
                }, (throwable) -> {
                    // Network, upload and other stream errors arrive here and are reported as
                    // inside errors, not as remote status errors.
                    if (!callback.isCanceled()) {
                        callback.onEnd();
                        callback.onInsideError(throwable);
                    }
                });
        // The same callback is returned so the caller can hold it and cancel the request later.
        return callback;
    }

    /*
    *  上传文件
    * */
    public static Observable<List<UploadResult.DatasBean>> uploadFiles(List<String> fileList) {
        // Uploads on their own without an InteractCallback; the caller subscribes and picks the
        // schedulers, and the upload address comes from addressProvider.
        return HttpUtil.uploadFile(fileList, remoteDataProvider, addressProvider.getFileUploadUrl());
    }
    /**
     * Same as above but with a caller-given upload URL in place of the provider's address.
     */
    public static Observable<List<UploadResult.DatasBean>> uploadFiles(List<String> fileList,String uploadUrl) {
        return HttpUtil.uploadFile(fileList, remoteDataProvider, uploadUrl);
    }

    /*
    *  为每个请求增加通用参数
    * */
    private static boolean checkLoginStateAndAddCommonParam(Context context, BaseParam params, PostBackType postBackType) {
        // Only parameters marked as needing login are blocked; others go ahead and still carry
        // whatever session values the local provider returns.
        if (params.isNeedLogin() && !localDataProvider.haveLogin(context)) {
            return true;
        }
        // Common parameters are added to the caller's params object, so reusing one params
        // instance sends them again on each call.
        params.addParam("ssoSessionId", localDataProvider.getSsoSessionId(context));
        params.addParam("coSessionId", localDataProvider.getCoSessionId(context));
        params.addParam("userName", localDataProvider.getUserName(context));
        params.addParam("appKey", localDataProvider.getAppKey());
        params.addParam("siteId", localDataProvider.getSiteId());
        // The site id is sent under two keys, lower and upper case, with the same value.
        params.addParam("SITEID", localDataProvider.getSiteId());
        // The appId depends on the post-back type, which is null for most list and action calls.
        params.addParam("appId", localDataProvider.getAppIdByPostBackType(postBackType));
        params.addParam("deviceNum", PhoneInfoHelper.getDeviceId());
        return false;
    }

    /*
    *  检查 ManagerProvider 是否设置,没有设置则报错
    * */
    private static boolean checkProvider(InteractCallback callback) {
        // Later checks overwrite earlier ones, so if several providers are missing only the last
        // message is reported; with all three null it names localDataProvider.
        Throwable throwable = null;
        if (remoteDataProvider == null) {
            throwable = new RuntimeException("must set remoteDataProvider");
        }
        if (addressProvider == null) {
            throwable = new RuntimeException("must set addressProvider");
        }
        if (localDataProvider == null) {
            throwable = new RuntimeException("must set localDataProvider");
        }
        if (throwable != null) {
            // The error is delivered only to a live callback, but false is returned either way so
            // doCommon stops.
            if (callback != null && callback.isNotCancel()) {
                callback.onInsideError(throwable);
            }
            return false;
        }
        return true;
    }
}
