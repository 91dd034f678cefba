/*
 * Lists the news of the column whose id comes in the Intent extra "id": onCreate sets up a
 * two-line list and sends one request through a Messenger, and the handler fills the list or
 * toasts the message it got. mNews and mRows are kept in step so a tapped row maps to its news
 * item.
 */
package com.belretro.mynews.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.test.TestNewsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片新闻: 左侧菜单第 5 项，以栏目 id (283) 打开。列出该栏目的新闻 (NewsHttpService api 3)，
 * 点一条以 ID 与 ResourceType 打开新闻详情。
 */
public class ImageNews extends MyBaseActivity {

	private static final String LIST_URL = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
	/**
	 * Parallel to mRows by index; the click listener reads ID and ResourceType from here, since
	 * the row maps hold only display text.
	 */
	private final List<NewsListModel> mNews = new ArrayList<NewsListModel>();
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A reply counts as data only when what is 1111 and it carries a "list" entry, whose
			// element 0 is the page of news; after every message, success or not, the empty view
			// is shown or hidden from the current row count.
			if (msg.what == 1111 && msg.getData().getParcelableArrayList("list") != null) {
				// Both lists are cleared together before refilling, keeping their indexes aligned.
				mNews.clear();
				mRows.clear();
				for (NewsListModel news : (ArrayList<NewsListModel>) msg.getData().getParcelableArrayList("list").get(0)) {
					mNews.add(news);
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", news.getTitle());
					row.put("summary", news.getSummary());
					mRows.add(row);
				}
				mAdapter.notifyDataSetChanged();
			} else if (msg.obj != null) {
				Toast.makeText(ImageNews.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			((TextView) findViewById(R.id.tv_empty)).setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu_list);
		super.onCreate(savedInstanceState);
		setMenu(true);
		setTitle("图片新闻");
		ListView lv = (ListView) findViewById(R.id.lv_list);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
				new String[] { "title", "summary" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageNews.this, TestNewsDetailActivity.class);
				intent.putExtra("ID", mNews.get(position).getID());
				intent.putExtra("ResourceType", mNews.get(position).getResourceType());
				startActivity(intent);
			}
		});
		// The list is requested once, when the page is created; nothing in this screen requests it
		// again.
		get_new_list(this, LIST_URL, "20", getIntent().getStringExtra("id"), "1", "", "", new Messenger(handler));
	}
}
