/*
 * Lists received XG push messages as title and content rows, and opens NewsWebView when a tapped
 * message's custom content is JSON with a PageUrl. The rows are built from mMessages in the same
 * order, so a click position indexes straight into it. A tap on a message whose custom content is
 * missing, not JSON, or lacks PageUrl is caught and does nothing.
 */
package com.belretro.mynews.xinge.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsWebView;
import com.belretro.mynews.base.MyBaseActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息: 右侧菜单"消息"。列出收到的信鸽推送 (标题、内容)；自定义内容带 PageUrl 的消息，
 * 点开在应用内打开该页 (与 ActiveWebView 读推送时同样的键 PageUrl、Title)。
 */
public class PushListActivity extends MyBaseActivity {

	private List<XGPushClickedResult> mMessages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu_list);
		super.onCreate(savedInstanceState);
		setTitle("消息");
		// Kept in a field because the click listener needs the original objects for their custom
		// content.
		mMessages = XGPushManager.getReceivedMessages(this);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (XGPushClickedResult m : mMessages) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", m.getTitle());
			row.put("content", m.getContent());
			rows.add(row);
		}
		((TextView) findViewById(R.id.tv_empty)).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		ListView lv = (ListView) findViewById(R.id.lv_list);
		lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					JSONObject custom = new JSONObject(mMessages.get(position).getCustomContent());
					Intent intent = new Intent(PushListActivity.this, NewsWebView.class);
					// getString throws when PageUrl is absent, which sends the tap to the catch
					// below.
					intent.putExtra("PageUrl", custom.getString("PageUrl"));
					// The title falls back to the push title when the custom JSON has none.
					intent.putExtra("Title", custom.optString("Title", mMessages.get(position).getTitle()));
					intent.putExtra("Type", " ");
					startActivity(intent);
				} catch (Exception e) {
					// 没有链接的消息只显示在列表里
				}
			}
		});
	}
}
