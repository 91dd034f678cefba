/*
 * Sends one score-add request for the logged-in user. The constructor wraps a main-looper Handler
 * in a Messenger and starts UserCenterHttpService with the USER_SCORE_ADD api and the user, task
 * and exchange fields as extras. When the service's reply carries text, that text is shown as a
 * toast.
 */
package com.belretro.mynews.activity.userscore;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import com.belretro.mynews.base.UsercenterAPI;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.service.UserCenterHttpService;

/**
 * 给登录用户加一次任务积分（积分接口 api 23），并用提示显示结果（如“分享新闻积分+2”）
 */
public class ShowJiFen {

	/**
	 * @param taskCode 积分任务编号（积分后台配置 UserScoreConstant.ScoreMap 的键）
	 * @param exchangeID 兑换编号（加分时与任务编号相同或为 "1"）
	 * @param scoreType 积分类型（"1" 为加分）
	 * @param user 登录用户
	 */
	public ShowJiFen(final Context context, String taskCode, String exchangeID, String scoreType,
			UserInfoModel user) {
		// Bound to the main looper, so replies are handled and toasted on the UI thread no matter
		// which thread builds this object.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 与 BaseActivity.add_userscore 相同的请求
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", UsercenterAPI.USER_SCORE_ADD);
		intent.putExtra(UsercenterAPI.USER_SCORE_ADD_MESSAGE, new Messenger(handler));
		intent.putExtra("url", UsercenterAPI.USER_SCORE_ADD_URL);
		intent.putExtra("UserGUID", user.getUserGUID());
		intent.putExtra("UserName", user.getUserName());
		intent.putExtra("ScoreType", scoreType);
		intent.putExtra("TaskCode", taskCode);
		intent.putExtra("ExchangeID", exchangeID);
		intent.putExtra("StID", "6");
		context.startService(intent);
	}
}
