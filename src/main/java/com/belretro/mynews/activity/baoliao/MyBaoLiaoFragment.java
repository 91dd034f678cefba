/*
 * Lists the signed-in user's reports: onCreate binds a two-line SimpleAdapter to mRows and, only
 * when a stored user exists, sends the request with a Messenger; the handler turns the reply into
 * rows, or shows the empty view and the service's message. Without a stored user no request is
 * sent and the list stays empty.
 */
package com.belretro.mynews.activity.baoliao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.BaoLiaoAPI;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.baoliao.BaoLiaoModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.util.Assistant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的爆料: 右侧菜单"我的爆料"(已登录)打开，列出当前用户的爆料 (BaoLiaoHttpService api 202)。
 * 名字是 Fragment，实为 Activity，DrawerView 以 Intent 打开它。
 */
public class MyBaoLiaoFragment extends MyBaseActivity {

	private ListView lv_list;
	private TextView tv_empty;
	/**
	 * Backing list of the SimpleAdapter; each map uses the keys "title" and "info", which must
	 * match the from array in onCreate.
	 */
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	/**
	 * Created as a field while the activity is built on the main thread, so replies sent through
	 * the Messenger are handled there and may update the views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BaoLiaoAPI.BAOLIAO_MY_BAOLIAO__API:
				// list[0] 是爆料列表
				ArrayList<BaoLiaoModel> list = (ArrayList<BaoLiaoModel>) msg.getData().getParcelableArrayList("list").get(0);
				// Old rows are dropped first, so a repeated reply replaces the list instead of
				// appending to it.
				mRows.clear();
				for (BaoLiaoModel m : list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", m.getRevelationTitle());
					// The second line of a row joins the creation time and the content with two
					// spaces.
					row.put("info", m.getCreateTime() + "  " + m.getRevelationContent());
					mRows.add(row);
				}
				mAdapter.notifyDataSetChanged();
				tv_empty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			default:
				// 网络错误或无数据: 服务给出的提示
				tv_empty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
				if (msg.obj != null) {
					Toast.makeText(MyBaoLiaoFragment.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu_list);
		super.onCreate(savedInstanceState);
		setTitle("我的爆料");
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
				new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv_list.setAdapter(mAdapter);
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		if (user != null) {
			get_my_baoliao(this, BaoLiaoAPI.API_BAOLIAO_MY_BAOLIAO_URL, user.getUserGUID(), "1", new Messenger(handler));
		}
	}
}
