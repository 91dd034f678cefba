/*
 * Lists the user's favourites. load sends the request, mHandler copies the reply into mCollects,
 * and bind turns it into rows. Tapping a row opens the news detail by the favourite's item ID and
 * type. A row's delete button asks the server to drop that entry, then load runs again.
 */
package com.belretro.mynews.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.base.UsercenterAPI;
import com.belretro.mynews.db.news.CollectModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.test.TestNewsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏: 列出用户的收藏(api 14)，点一条打开新闻，删除一条(api 13)后重新列出
 */
public class CollectsActivity extends MyBaseActivity {

	private ListView mList;
	private View mEmpty;
	/**
	 * Feeds both the adapter rows and the click handlers; clicks index it by position, so its
	 * order must match the rows bind built.
	 */
	private final List<CollectModel> mCollects = new ArrayList<CollectModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collects);
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
		mList = (ListView) findViewById(R.id.lv_collects);
		mEmpty = findViewById(R.id.tv_collects_empty);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(CollectsActivity.this, TestNewsDetailActivity.class);
				// The detail screen receives the collected item's CollectID, not the favourite's
				// own ID, which is used only for deletion.
				i.putExtra("ID", mCollects.get(position).getCollectID());
				i.putExtra("ResourceType", mCollects.get(position).getCollectType());
				startActivity(i);
			}
		});
		load();
	}

	/**
	 * Runs again after each delete; the whole list is replaced, not patched.
	 */
	private void load() {
		get_collects_list(this, UsercenterAPI.GET_COLLECTS_LIST_URL, "1", "6",
				Assistant.getUserInfoByOrm(this).getUserGUID(), new Messenger(mHandler));
	}

	private void bind() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (CollectModel c : mCollects) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", c.getTitle());
			row.put("sub", "收藏于 " + c.getCreateTime());
			rows.add(row);
		}
		// The empty view appears only when the reply had no favourites.
		mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		mList.setAdapter(new SimpleAdapter(this, rows, R.layout.item_setting_list,
				new String[] { "title", "sub" }, new int[] { R.id.tv_item_title, R.id.tv_item_sub }) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// The base adapter fills title and sub from the maps; only the delete button is
				// wired here.
				View row = super.getView(position, convertView, parent);
				View delete = row.findViewById(R.id.btn_item_delete);
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletion sends the favourite's own ID at the position captured when the
						// row was bound; the list reloads only on the delete success code.
						del_user_collects(CollectsActivity.this, UsercenterAPI.DEL_COLLECTS_URL,
								mCollects.get(position).getID(), new Messenger(mHandler));
					}
				});
				return row;
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UsercenterAPI.GET_COLLECTS_LIST_API:// 收藏列表
				// Clearing before addAll keeps mCollects equal to the latest reply, which the
				// position-based handlers rely on.
				mCollects.clear();
				mCollects.addAll((ArrayList<CollectModel>) msg.getData().getParcelableArrayList("list").get(0));
				bind();
				break;
			case UsercenterAPI.DEL_COLLECTS_API:// 删除成功
				Toast.makeText(CollectsActivity.this, "已删除", Toast.LENGTH_SHORT).show();
				load();
				break;
			case 0:
				Toast.makeText(CollectsActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
