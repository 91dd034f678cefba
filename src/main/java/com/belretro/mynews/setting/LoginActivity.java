/*
 * Offers two sign-in routes that end in the same reply. One posts the phone and password directly;
 * the other runs a ShareSDK platform authorisation and posts the user details as a third-party
 * login. Both show a progress dialog and pass mHandler, which dismisses it on any reply, finishes
 * on 10000 and toasts obj on 0. The stored user is written by the service, not here.
 */
package com.belretro.mynews.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.base.UsercenterAPI;
import com.belretro.mynews.view.ZDYProgressDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: 手机号和密码登录(api 7)，第三方登录(api 27)。登录成功后服务把用户存进数据库，
 * 侧滑菜单和个人中心从那里读出；忘记密码打开ActivityForgetPwd
 */
public class LoginActivity extends MyBaseActivity {

	private EditText mEtName, mEtPwd;
	private ZDYProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_login);
		super.onCreate(savedInstanceState);
		setTitle("登录");
		mEtName = (EditText) findViewById(R.id.et_login_name);
		mEtPwd = (EditText) findViewById(R.id.et_login_pwd);
		for (int id : new int[] { R.id.btn_login, R.id.tv_login_forget, R.id.btn_login_qq,
				R.id.btn_login_wechat, R.id.btn_login_weibo }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_login_forget:
			Intent forget = new Intent(this, ActivityForgetPwd.class);
			forget.putExtra("wangji", "忘记密码");
			startActivity(forget);
			break;
		case R.id.btn_login_qq:
			thirdLogin(QQ.NAME);
			break;
		case R.id.btn_login_wechat:
			thirdLogin(Wechat.NAME);
			break;
		case R.id.btn_login_weibo:
			thirdLogin(SinaWeibo.NAME);
			break;
		}
	}

	private void login() {
		String name = mEtName.getText().toString().trim();
		// Unlike the phone number, the password is not trimmed, so spaces stay part of it.
		String pwd = mEtPwd.getText().toString();
		// Checks run in order, so a missing phone number is reported before a missing password.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			showDialog();
			user_login(this, UsercenterAPI.USER_LOGIN_URL, "6", name, pwd, new Messenger(mHandler));
		}
	}

	/** 第三方授权，取到用户后交给服务器登录 */
	private void thirdLogin(final String platName) {
		Platform plat = ShareSDK.getPlatform(platName);
		// Any existing authorisation is removed first, so each tap authorises again.
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				showDialog();
				// The platform username fills both the account and nickname arguments. Gender "f"
				// maps to "0", and any other value, including none, maps to "1".
				user_thread_login(LoginActivity.this, UsercenterAPI.USER_THERAD_LOGIN_URL, "6",
						p.getDb().getUserName(), p.getDb().getUserName(), p.getDb().getUserIcon(),
						"f".equals(p.getDb().getUserGender()) ? "0" : "1", platName,
						p.getDb().getUserId(), new Messenger(mHandler));
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform p, int action) {
			}
		});
		plat.SSOSetting(false);
		// showUser reports through the listener set above, which is why that listener is set
		// first.
		plat.showUser(null);
	}

	private void showDialog() {
		// Each call replaces the field with a new dialog, so the handler dismisses only the latest
		// one.
		mDialog = new ZDYProgressDialog(this);
		mDialog.createDialog("正在登录...");
		mDialog.showDialog();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the code is read, so any reply, even an unhandled
			// code, ends the wait.
			if (mDialog != null) {
				mDialog.dismissDialog();
			}
			switch (msg.what) {
			case 10000:// 登录成功，用户已存进数据库
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 0:// 服务器的提示
				Toast.makeText(LoginActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
