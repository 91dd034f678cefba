/*
 * Shows the stored user's nickname, account and avatar, then refreshes them from the server
 * whenever the screen resumes. The profile fetch and a nickname edit both answer through mHandler.
 * The handler copies the returned nickname and icon into mUser and writes it back through the DAO;
 * logout deletes every stored user.
 */
package com.belretro.mynews.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.news.UserCenterModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 个人中心: 从服务器取用户资料(api 5)并更新数据库里的用户，改昵称(api 6)，退出登录
 */
public class ActivityUserCenter extends MyBaseActivity {

	/** 用户资料的地址 */
	private static final String INFO_URL = "http://userhub.example/Interface/RegisterAPI.ashx?action=GetUserInfo";
	/** 修改资料的地址 */
	private static final String MODIFY_URL = "http://userhub.example/Interface/RegisterUserUpdateAPI.ashx?action=RegisterUserUpdate";

	private UserInfoModel mUser;
	private TextView mTvNick, mTvInfo;
	private EditText mEtNick;
	private CircularImage mIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_center);
		super.onCreate(savedInstanceState);
		setTitle("个人中心");
		mTvNick = (TextView) findViewById(R.id.tv_user_nick);
		mTvInfo = (TextView) findViewById(R.id.tv_user_info);
		mEtNick = (EditText) findViewById(R.id.et_user_nick);
		mIcon = (CircularImage) findViewById(R.id.user_center_icon);
		findViewById(R.id.btn_user_save).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading the user here rather than in onCreate picks up a login or logout made on another
		// screen when returning.
		mUser = Assistant.getUserInfoByOrm(this);
		if (mUser == null) {
			finish();
			return;
		}
		// Local values are shown first, so the screen is filled before the server answers.
		show(mUser.getUserNickName(), mUser.getUserName(), mUser.getUserIcon());
		user_center(this, mUser.getUserGUID(), INFO_URL, new Messenger(mHandler));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_user_save:
			String nick = mEtNick.getText().toString().trim();
			if (TextUtils.isEmpty(nick)) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Only the nickname is sent; the other profile arguments are null.
				user_modify(this, mUser.getUserGUID(), MODIFY_URL, mUser.getUserGUID(), null, null,
						null, null, nick, null, new Messenger(mHandler));
			}
			break;
		case R.id.btn_logout:
			// Deleting every user row is the whole logout; nothing is sent to the server.
			getHelper().get_user_mode().delete(getHelper().get_user_mode().queryForAll());
			Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	private void show(String nick, String name, String icon) {
		// An empty nickname falls back to the account name.
		mTvNick.setText(TextUtils.isEmpty(nick) ? name : nick);
		mTvInfo.setText("账号: " + name);
		if (!TextUtils.isEmpty(icon)) {
			ImageLoader.getInstance().displayImage(
					icon.startsWith("http") ? icon : "http://news-portal.example/" + icon, mIcon);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:// 用户资料 (api 5)
			case 6:// 改好的资料 (api 6)
				// The bundle's "list" holds the reply list as its first element, so get(0) yields
				// the model list itself.
				ArrayList<UserCenterModel> list = (ArrayList<UserCenterModel>) msg.getData()
						.getParcelableArrayList("list").get(0);
				// mUser is checked because a reply can arrive after a later onResume found no
				// user.
				if (list.size() > 0 && mUser != null) {
					UserCenterModel info = list.get(0);
					mUser.setUserNickName(info.getUserNickName());
					mUser.setUserIcon(info.getUserIcon());
					// Only nickname and icon are merged into the stored user; its other fields
					// stay as they were.
					getHelper().get_user_mode().update(mUser);
					show(info.getUserNickName(), mUser.getUserName(), info.getUserIcon());
					// Only code 6 clears the input and confirms, so the refresh on resume stays
					// silent.
					if (msg.what == 6) {
						mEtNick.setText("");
						Toast.makeText(ActivityUserCenter.this, "修改成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 0:
				Toast.makeText(ActivityUserCenter.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
