/*
 * Lists posted questions and lets a logged-in user post a new one. The list comes in pages of TOP
 * items. onCreate and a successful post load the newest page, which replaces mRows, while the more
 * button appends the next page. Every reply, list or post result, goes to one handler through a
 * Messenger, and the handler switches on msg.what. An unknown what is treated as a failure, with
 * an optional toast of the reply text.
 */
package com.belretro.mynews.activity.wenzheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.base.WenZhengAPI;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.db.wenzheng.WenZhengModel;
import com.belretro.mynews.setting.LoginActivity;
import com.belretro.mynews.util.Assistant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问政: 左侧菜单第 8 项。列出问政 (WenZhengHttpService 304 最新、305 更多)，登录用户填写标题、
 * 内容、电话与姓名后发送问题 (302)，发送成功后重新取最新列表。
 */
public class WenZhengActivity extends MyBaseActivity implements WenZhengAPI {

	/** 每页条数 */
	private static final String TOP = "10";
	private EditText et_title, et_content, et_phone, et_name;
	private TextView tv_empty;
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WENZHENG_LIST_DOWN_API:
			case WENZHENG_LIST_UP_API:
				// Each list reply carries its items as the first element of the Bundle's
				// parcelable list under "list".
				ArrayList<WenZhengModel> list = (ArrayList<WenZhengModel>) msg.getData().getParcelableArrayList("list").get(0);
				// 最新列表替换，更多则接在后面
				if (msg.what == WENZHENG_LIST_DOWN_API) {
					mRows.clear();
				}
				for (WenZhengModel m : list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", m.getPoliticsTitle());
					// The second line packs name and time, then a newline and the full content, so
					// simple_list_item_2 shows all of it in text2.
					row.put("info", m.getUserRealName() + "  " + m.getCreateTime() + "\n" + m.getPoliticsContent());
					mRows.add(row);
				}
				mAdapter.notifyDataSetChanged();
				tv_empty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
				// An empty page means the end only for the more request. An empty newest page just
				// shows the empty view.
				if (list.isEmpty() && msg.what == WENZHENG_LIST_UP_API) {
					Toast.makeText(WenZhengActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
				}
				break;
			case WENZHENG_ADD_API:
				Toast.makeText(WenZhengActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				// Only title and content are cleared; phone and name stay filled for the next
				// post.
				et_title.setText("");
				et_content.setText("");
				getWenZhengListByDown(WenZhengActivity.this, WENZHENG_LIST_DOWN_API_URL, TOP, "6", "1", new Messenger(handler));
				break;
			default:
				tv_empty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
				if (msg.obj != null) {
					Toast.makeText(WenZhengActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wenzheng);
		super.onCreate(savedInstanceState);
		setMenu(true);
		setTitle("问政");
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
				new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.lv_list)).setAdapter(mAdapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offset is the number of rows already shown, so after two pages it sends
				// "20". Requests follow the local list rather than a page counter.
				getWenZhengListByUp(WenZhengActivity.this, WENZHENG_LIST_UP_API_URL, TOP,
						String.valueOf(mRows.size()), "6", "1", new Messenger(handler));
			}
		});
		getWenZhengListByDown(this, WENZHENG_LIST_DOWN_API_URL, TOP, "6", "1", new Messenger(handler));
	}

	/** 发送问题: 需要登录，标题与内容不能为空 */
	private void send() {
		// A null user means no stored login. The send stops and LoginActivity opens, leaving the
		// typed text in place.
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		if (user == null) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		String title = et_title.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		// Both fields are trimmed before the check, so a title of only spaces counts as empty.
		// Phone and name may be empty.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请填写标题和内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Arguments are positional. Apart from title, content, user GUID, phone and name, the
		// values are fixed strings whose order must match addWenZheng's parameter list.
		addWenZheng(this, WENZHENG_ADD_API_URL, "6", title, content, user.getUserGUID(),
				et_phone.getText().toString().trim(), "1", "", "", "False", "", et_name.getText().toString().trim(),
				"", "", "0", "", "1", new Messenger(handler));
	}
}
