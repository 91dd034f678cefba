/*
 * Shows the invitation code passed in the "code" intent extra and copies it to the system
 * clipboard when the copy button is tapped. The return button finishes the activity.
 */
package com.belretro.mynews.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.BaseActivity;

/**
 * 我的邀请码
 * 
 */
public class ActivityMyInvitationCode extends BaseActivity implements
		View.OnClickListener {

	private String mCode;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_my_invitation_code);
		// 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which locks this screen to portrait.
		setRequestedOrientation(1);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.command_title)).setText("我的邀请码");
		findViewById(R.id.command_return).setOnClickListener(this);
		findViewById(R.id.bt_invitation_copy).setOnClickListener(this);
		mCode = getIntent().getStringExtra("code");
		((TextView) findViewById(R.id.tv_invitation_code)).setText(mCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.command_return:
			finish();
			break;
		case R.id.bt_invitation_copy:
			copy(mCode, this);
			Toast.makeText(this, "复制完成！", 0).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the older text-only clipboard API. content must be non-null because trim is called on
	 * it, and only the trimmed text is copied.
	 */
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

}
