/*
 * Shows the life-service list. onCreate asks get_convenience_list to fetch the list, passing a
 * Messenger that wraps the handler, then opens the DAO and binds the ListView. The handler reloads
 * listData from the local table for codes 0 and 100, and shows msg.obj as a toast for any other
 * code. listData is the list given to LifeAdapter, so it is cleared and refilled in place. Tapping
 * a row of type 1 opens its URL in ActiveWebView, and any other type shows its content text.
 */
package com.belretro.mynews.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.active.ActiveWebView;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.ConvenienceModel;

import java.util.ArrayList;
import java.util.List;

/*
 * 生活服务页面
 */
public class LifeActivity extends MyBaseActivity  {
	private List<ConvenienceModel> listData;
	private LifeAdapter adapter;

	private ListView lv_index_service;
	private GridView gv_life;
	private ImageView iv_photo;

	/* db操作 */
	private DataHelper dbHelper;
	private RuntimeExceptionDao<ConvenienceModel, String> convenience_list;// 对象

	/**
	 * This Handler is bound to the main thread's looper, so handleMessage cannot run until
	 * onCreate returns. That is why getData may be called before initListView assigns
	 * convenience_list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				getCacheData();
				break;
			case 100:
				// A failed query is swallowed, so listData is left as it was or already cleared.
				try {
					List<ConvenienceModel> listConvenience = convenience_list
							.queryForAll();

					listData.clear();
					if (listConvenience != null && listConvenience.size() > 0) {

						listData.addAll(listConvenience);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}

				break;

			// Any code other than 0 or 100 is treated as a message whose text is in msg.obj.
			default:
				Toast.makeText(LifeActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_life_pager);
		super.onCreate(paramBundle);
		// The side menu is turned on only when the caller did not pass isHome=true, and a missing
		// extra counts as false.
		boolean isHome = getIntent().getBooleanExtra("isHome", false);
		if(!isHome) {
			setMenu(true);
		}
		listData = new ArrayList<ConvenienceModel>();
		adapter = new LifeAdapter(LifeActivity.this, listData);
		setTitle("生活服务");
		getData();
		initListView();

	}

	/***
	 * 初始化列表
	 * 
	 */
	private void initListView() {
		dbHelper = getHelper();
		convenience_list = dbHelper.get_lifeService();

		lv_index_service = (ListView) findViewById(R.id.lv_index_service);
		lv_index_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					String str = listData.get(position)
							.getConvenienceType().toString();

					// trim() lets values such as " 1" match. Other types go to the toast, whose
					// duration 0 equals Toast.LENGTH_SHORT.
					if (str.trim().equals("1")) {

						String strConvenienceName = listData.get(position).getConvenienceName().toString();
						String strConvenienceUrl =  listData.get(position).getConvenienceUrl().toString();
						String strLogoUrl = listData.get(position).getConvenienceLogo().toString();

						Intent intent = new Intent(LifeActivity.this,	ActiveWebView.class);
						intent.putExtra("PageUrl", strConvenienceUrl);
						intent.putExtra("LogoUrl", strLogoUrl);
						intent.putExtra("Title", strConvenienceName);
						startActivity(intent);
					} else {
						Toast appToast = Toast.makeText(
								LifeActivity.this,
								listData.get(position).getConvenienceContent().toString(), 0);
						appToast.show();
					}
				} catch (Exception e) {

					Intent intentWeb = new Intent(LifeActivity.this,
							ActiveWebView.class);
					intentWeb.putExtra("PageUrl", "http://www.baidu.com");
					intentWeb.putExtra("LogoUrl",
							"http://www.baidu.com/img/bd_logo1.png");
					intentWeb.putExtra("title", "");
				}

			}

		});
		lv_index_service.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	public void getData() {
		String URL ="http://news.example/Interface/ConvenienceAPI.ashx?action=GetConvenienceList";// 请求url
		String StID = "6";// 机构ID
		String sign = "1"; // 标记 传1
		get_convenience_list(LifeActivity.this, URL, StID, sign, new Messenger(handler));
	}

	public void getCacheData() {
		try {
			// The table is checked for existence first, so a missing table leaves the list
			// untouched, and any exception is dropped.
			if (convenience_list.isTableExists()) {
				List<ConvenienceModel> results = convenience_list.queryForAll();
				listData.clear();
				if (results != null && results.size() > 0) {
					listData.addAll(results);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {}

	}
}
