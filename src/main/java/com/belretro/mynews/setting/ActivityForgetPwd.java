/*
 * Runs a password reset screen driven by SMS codes. getCode checks the phone number and sends
 * NewsHttpService a request with api 6005; Determine checks every field and sends a reset request
 * with api 6003. Both requests carry a Messenger wrapping handle, so the service's replies come
 * back as message codes on the UI thread. Reply 100 starts a Timer that ticks once a second into
 * timeHandler, which counts the resend button down from LOADING_TIME and re-enables it at zero.
 * Reply 200 opens LoginActivity and finishes this screen. Replies 201, 400 and 0 report failures.
 */
package com.belretro.mynews.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.service.NewsHttpService;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.view.ZDYProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityForgetPwd extends MyBaseActivity implements
		View.OnFocusChangeListener {

	private EditText mEtPhone, mEtYanzheng;
	private EditText mEtPwd, mEtPwd2;
	private String mingzi;
	private String mPhone;
	private Button mTvHuoqu;
	/**
	 * Length of the resend countdown in seconds; mSecond is reset to it whenever a countdown ends.
	 */
	static int LOADING_TIME = 60;
	private int mSecond;
	private Timer mTimer;
	/**
	 * True until the first countdown tick after a reset, so the button is greyed out only once per
	 * countdown and not on every tick.
	 */
	private boolean mIsSetting;
	private ImageView iv1, iv2, iv3;
	private View hint1, hint2;
	private ZDYProgressDialog dialog;

	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_forget_password);
		super.onCreate(paramBundle);
		getValueIntent();
		initView();

	}

	/**
	 * The "wangji" extra is checked first; if neither extra holds its expected text, mingzi stays
	 * null and the title is set to null.
	 */
	private void getValueIntent() {
		Intent i = getIntent();
		if ("忘记密码".equals(i.getStringExtra("wangji"))) {

			mingzi = i.getStringExtra("wangji");
		}

		else if ("修改密码".equals(i.getStringExtra("xiugai"))) {
			mingzi = i.getStringExtra("xiugai");
		}
	}

	private void initView() {
		mSecond = LOADING_TIME;
		mIsSetting = true;
		setTitle(mingzi);

		mEtPhone = ((EditText) findViewById(R.id.et_forget_phone));
		mEtYanzheng = ((EditText) findViewById(R.id.et_forget_code));
		mTvHuoqu = ((Button) findViewById(R.id.tv_forget_huoqu));
		mEtPwd = ((EditText) findViewById(R.id.et_forget_pwd));
		mEtPwd2 = ((EditText) findViewById(R.id.et_forget_pwd2));
		mEtPhone.setOnFocusChangeListener(this);
		mEtPwd.setOnFocusChangeListener(this);
		mEtPwd2.setOnFocusChangeListener(this);
		iv1 = (ImageView) findViewById(R.id.wang1delete);
		iv2 = (ImageView) findViewById(R.id.wang2delete);
		iv3 = (ImageView) findViewById(R.id.wang3delete);
		
		// These three watchers show each field's clear icon only while the field has text.
		mEtPhone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > 0) {
					iv1.setVisibility(View.VISIBLE);
				} else {
					iv1.setVisibility(View.GONE);
				}
			}
		});
		mEtPwd.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > 0) {
					iv2.setVisibility(View.VISIBLE);
				} else {
					iv2.setVisibility(View.GONE);
				}
			}
		});
		mEtPwd2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > 0) {
					iv3.setVisibility(View.VISIBLE);
				} else {
					iv3.setVisibility(View.GONE);
				}
			}
		});
		// Clicks go to this class's onClick, which passes the view to MyBaseActivity.onClick
		// before its own switch.
		findViewById(R.id.tv_forget_ok).setOnClickListener(this);

		mTvHuoqu.setOnClickListener(this);
		hint1 = findViewById(R.id.et_forget_pwd_hint);
		hint2 = findViewById(R.id.et_forget_pwd2_hint);
		// A second watcher on the same password fields. Both watchers run on each edit, and this
		// one hides the placeholder hint view once text is typed.
		mEtPwd.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				int len = arg0.length();
				if (len > 0) {
					hint1.setVisibility(View.GONE);
				} else {
					hint1.setVisibility(View.VISIBLE);
				}
			}
		});
		mEtPwd2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				int len = arg0.length();
				if (len > 0) {
					hint2.setVisibility(View.GONE);
				} else {
					hint2.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void onClick(View v) {
		super.onClick(v);
	    switch (v.getId()) {
		case R.id.wang1delete:
			mEtPhone.setText("");
			iv1.setVisibility(View.GONE);
			break;
		case R.id.tv_forget_huoqu:
			getCode();
			break;
		case R.id.wang2delete:
			mEtPwd.setText("");
			iv2.setVisibility(View.GONE);
			break;
		case R.id.wang3delete:
			mEtPwd2.setText("");
			iv3.setVisibility(View.GONE);
			break;
		case R.id.tv_forget_ok:
			Determine();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Checks run in order and the first one that fails shows its toast and stops. For example,
	 * "abc12" passes the empty check but fails the six-character minimum. The progress dialog
	 * opened here is dismissed only when handle gets reply 200, 201 or 0.
	 */
	private void Determine() {
		String phone = mEtPhone.getText().toString();
		String yanzheng = mEtYanzheng.getText().toString();
		String pwd = mEtPwd.getText().toString();
		String pwd2 = mEtPwd2.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "号码不能为空！", 0).show();
		} else if (!isMobileNO(phone)) {
			Toast.makeText(this, "号码格式不对！", 0).show();
		} else if (TextUtils.isEmpty(yanzheng)) {
			Toast.makeText(this, "验证码不能为空！", 0).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空!", 0).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(this, "密码不能少于6位!", 0).show();
		} else {
			if ("".equals(pwd2)) {
				Toast.makeText(this, "确认密码不能空", 1000).show();
				return;
			}
			if (!pwd.equals(pwd2)) {
				Toast.makeText(this, "两次密码不一致", 1000).show();
				return;
			}
			dialog = new ZDYProgressDialog(
					ActivityForgetPwd.this);
			dialog.createDialog("正在修改...");
			dialog.showDialog();
			send_forget_new_pwd(this, phone, pwd, yanzheng, new Messenger(handle));
		}
	}

	/**
	 * The Messenger is put under the key the service reads, so replies sent through it arrive at
	 * handle.
	 */
	private void send_forget_new_pwd(Context context, String Phone,
			String UserNewPassWord, String Code, Messenger paramMessenger) {
		String url = "http://news-api.example/Interface/PhoneRegisterAPI.ashx?action=PhoneUserUpdateWjPSW";
		Intent localIntent = new Intent(context, NewsHttpService.class);
		localIntent.putExtra("api", 6003);
		localIntent.putExtra(
				"com.belretro.mynews.setting.ActivityForgetPwd.message",
				paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("Phone", Phone);
		localIntent.putExtra("UserNewPassWord", UserNewPassWord);
		localIntent.putExtra("Code", Code);
		context.startService(localIntent);
	}

	/**
	 * The button loses its listener and turns grey before the request is sent, so repeated taps
	 * cannot send more than one code request. Only a 100, 101 or 400 reply, or the end of a
	 * countdown, restores it.
	 */
	private void getCode() {
		mPhone = mEtPhone.getText().toString();
		if (TextUtils.isEmpty(mPhone)) {
			Toast.makeText(this, "号码不能为空！", 1).show();
		} else if (!isMobileNO(mPhone)) {
			Toast.makeText(this, "号码格式不对！", 1).show();
		} else {
			if (Assistant.IsContectInterNet(this, false)) {
				mTvHuoqu.setOnClickListener(null);
				mTvHuoqu.setTextColor(Color.parseColor("#ADADAD"));
				mTvHuoqu.setBackgroundResource(R.drawable.bac_huise);
				mTvHuoqu.setText("请求中");

				get_forget_tel_code(this, mPhone, new Messenger(handle));
			} else {
				// With no connection the button was never disabled, so only a toast appears.
				handle.sendEmptyMessage(0);
			}
		}
	}

	private void get_forget_tel_code(Context context, String Phone,
			Messenger paramMessenger) {
		String url = "http://news-api.example/Interface/PhoneRegisterNewAPI.ashx?action=PhoneRegisterWdAd";
		Intent localIntent = new Intent(context, NewsHttpService.class);
		localIntent.putExtra("api", 6005);
		localIntent.putExtra(
				"com.belretro.mynews.setting.ActivityForgetPwd.message",
				paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("Phone", Phone);
		context.startService(localIntent);
	}

	/**
	 * Handles replies from NewsHttpService. msg.obj must be non-null for 100, 101 and 201, because
	 * its toString is called.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				if (mTimer != null) {
					mTimer = null;
				}
				mTimer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						mSecond--;
						if (mSecond == 0) {
							mTimer.cancel();
						}
						timeHandler.sendEmptyMessage(9001);
					}
				};
				// The first tick runs at once. Starting from 60, the first tick shows 59 and the
				// sixtieth tick, about 59 seconds later, reaches 0 and cancels the timer.
				mTimer.schedule(task, 0, 1000);
				String myCode = msg.obj.toString();
				Toast.makeText(ActivityForgetPwd.this, myCode, 0).show();
				break;
			// The code request failed, so the button is enabled again with the server's message
			// shown.
			case 101:
				mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
				mTvHuoqu.setTextColor(Color.parseColor("#1a95d4"));
				mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");
				Toast.makeText(ActivityForgetPwd.this, msg.obj.toString(), 0)
						.show();
				break;
			case 200:
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}
				// Stops any running countdown before leaving the screen so no more ticks are
				// posted.
				if (mTimer != null) {
					mTimer.cancel();
				}
				Toast.makeText(ActivityForgetPwd.this, "修改成功", 0).show();
				startActivity(new Intent(ActivityForgetPwd.this,
						LoginActivity.class));
				finish();
				break;
			case 201:
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}
				Toast.makeText(ActivityForgetPwd.this, msg.obj.toString(), 1)
						.show();
				break;
			// Same reset as 101, but with red text and a fixed network message.
			case 400:
				mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
				mTvHuoqu.setTextColor(Color.parseColor("#a42222"));
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");
				Toast.makeText(ActivityForgetPwd.this, "请检查网络连接", 0).show();
				break;
			case 0:
				Toast.makeText(ActivityForgetPwd.this, "请检查网络连接", 0).show();
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}

			}
		}
	};

	/**
	 * Receives each timer tick on the UI thread. mSecond is decremented on the Timer thread and
	 * read here.
	 */
	final Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 9001:
				// At zero the counter and flag are reset, so the next code request starts a fresh
				// 60-second countdown.
				if (mSecond == 0) {
					mSecond = LOADING_TIME;
					mIsSetting = true;
					mTvHuoqu.setTextColor(Color.parseColor("#1a95d4"));
					mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
					mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
					mTvHuoqu.setText("重新获取");
				} else {
					if (mIsSetting) {
						mTvHuoqu.setOnClickListener(null);
						mTvHuoqu.setTextColor(Color.parseColor("#ADADAD"));
						mTvHuoqu.setBackgroundResource(R.drawable.bac_huise);
						mIsSetting = false;
					}
					// For example, with mSecond at 42 the button reads "42秒后重发".
					mTvHuoqu.setText(mSecond + "秒后重发");
				}
				break;
			}
		}
	};

	/**
	 * String.matches needs the whole string to match, so the input must be exactly 11 digits
	 * starting with 1. For example, "12345678901" passes, while a 10-digit string or one starting
	 * with 2 fails. Null or empty input returns false.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][0123456789]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps timer ticks from posting to timeHandler after the activity is
		// gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

	}

	/**
	 * A clear icon shows only while its field has focus and has non-blank text. et_forget_pwd2 has
	 * no case here, so focus changes there leave iv3 as its text watcher last set it.
	 */
	@Override
	public void onFocusChange(View arg0, boolean arg1) {

		switch (arg0.getId()) {
		case R.id.et_forget_phone:
			if (arg1) {
				if (mEtPhone.getText().toString().trim() == null
						|| "".equals(mEtPhone.getText().toString().trim())) {
					iv1.setVisibility(View.GONE);
				} else {
					iv1.setVisibility(View.VISIBLE);
				}
			} else {
				iv1.setVisibility(View.GONE);
			}
			break;
		case R.id.et_forget_pwd:
			if (arg1) {
				if (mEtPwd.getText().toString().trim() == null
						|| "".equals(mEtPwd.getText().toString().trim())) {
					iv2.setVisibility(View.GONE);
				} else {
					iv2.setVisibility(View.VISIBLE);
				}
			} else {
				iv2.setVisibility(View.GONE);
			}
			break;
		}
	}
}
