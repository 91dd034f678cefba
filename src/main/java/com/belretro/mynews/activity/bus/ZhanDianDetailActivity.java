/*
 * Shows the bus and subway lines for one station and lets a logged-in user collect or uncollect
 * that station on a server. The station name, its semicolon-separated line names and the station
 * uid come from the launching intent or from the line screen's result. search() starts one
 * PoiSearch per line name. Each result may add a row and post message 1 to the handler, which
 * refreshes the list and checks the collection state. The collection requests reply to the same
 * handler through a Messenger, so all UI and state changes happen in handleMessage.
 */
package com.belretro.mynews.activity.bus;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.adapter.bus.BusLineAdapter;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.bus.BusCollection;
import com.belretro.mynews.db.bus.BusInfo;
import com.belretro.mynews.db.bus.ZhanDianInfo;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.setting.LoginActivity;
import com.belretro.mynews.util.Assistant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the listener lets every PoiSearch created in searchUID report back to this
 * activity.
 */
public class ZhanDianDetailActivity extends MyBaseActivity implements OnGetPoiSearchResultListener {

	private String city = "绵阳市";
	private AnimationDrawable animationDrawable;
	private ImageView reload;
	private View item;
	private ViewGroup rela_anren;
	private Intent intent;
	/**
	 * name is the station title, names the ";"-joined line names, uid2 the station uid sent in
	 * every collection request, and id is filled from the add reply.
	 */
	private String name = "", names, id = "", uid, uid2;
	/**
	 * Set after the first list refresh so the server is asked about the collection only once;
	 * onPause resets it so the next refresh asks again.
	 */
	private boolean isSearch = false;
	private BusLineAdapter adapter;
	private List<BusInfo> busInfos;
	private List<BusCollection> listdata;
	private List<String> uids;
	/**
	 * Each search is kept here so onDestroy can destroy all of them.
	 */
	private List<PoiSearch> poiSearches = new ArrayList<PoiSearch>();
	private int index;
	private ListView mlistView;
	private ZhanDianInfo info;
	private RuntimeExceptionDao<ZhanDianInfo, String> dao;
	private String[] splits;

	/**
	 * Picks the action for the right icon: true sends a delete, false sends an add.
	 */
	private boolean isCollect;

	/**
	 * Created on the main thread, so it handles both the search callbacks and the Messenger
	 * replies there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Message 1 hides the loading overlay and shows the rows collected so far. It arrives
			// once per row.
			case 1:
				rela_anren.setVisibility(View.GONE);
				adapter.setData(busInfos);
				adapter.notifyDataSetChanged();
				if (!isSearch) {
					isCollect();
					isSearch = true;
				}

				if (splits.length == index) {
					splits = null;
					busInfos.clear();
					uids.clear();
				}
				break;

			case 5:
				Toast.makeText(ZhanDianDetailActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;
			case 404:
				Toast.makeText(ZhanDianDetailActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;
			case 333:
				Toast.makeText(ZhanDianDetailActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;

			case 555:
				Toast.makeText(ZhanDianDetailActivity.this, "连接超时!", Toast.LENGTH_SHORT).show();
				break;
			// The add reply carries a String that is kept in id, and the icon switches to the
			// collected image.
			case 1000:
				iv_right.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_news_bottom_shoucang2));
				id = (String) msg.obj;
				isCollect = true;
				Toast.makeText(ZhanDianDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				break;

			case 1100:
				if ("Success".equals(msg.obj)) {
					iv_right.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_news_bottom_shoucang));
					Toast.makeText(ZhanDianDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ZhanDianDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
				// isCollect is cleared only when the server reports success, so after a failure the
				// next tap tries to delete again.
				isCollect = !"Success".equals(msg.obj);
				break;

			// A failed add clears the flag that the click handler set early, so the next tap tries
			// to add again.
			case 5555:
				Toast.makeText(ZhanDianDetailActivity.this, "收藏失败!", Toast.LENGTH_SHORT).show();
				isCollect = false;
				break;
			// The existence query answers "1" when the station is collected. Any other value shows
			// the plain icon.
			case 55555:
				if ("1".equals(msg.obj)) {
					iv_right.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_news_bottom_shoucang2));
					isCollect = true;
				} else {
					iv_right.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_news_bottom_shoucang));
					isCollect = false;
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhandian_details);
		super.onCreate(savedInstanceState);
		inite();
	}

	private void inite() {
		info = new ZhanDianInfo();
		dao = getHelper().get_zhandian_list();
		rela_anren = (ViewGroup) findViewById(R.id.rela_anren);
		busInfos = new ArrayList<BusInfo>();
		uids = new ArrayList<String>();
		listdata = new ArrayList<BusCollection>();

		intent = getIntent();
		mlistView = (ListView) findViewById(R.id.lv_zhandian);
		adapter = new BusLineAdapter(getLayoutInflater());
		adapter.setData(busInfos);
		adapter.notifyDataSetChanged();
		mlistView.setAdapter(adapter);
		name = intent.getStringExtra("name");
		names = intent.getStringExtra("busnames");
		uid2 = intent.getStringExtra("uid");
		setTitle(name);
		// Without a network, message 5 shows a toast and hides the overlay, and no search runs.
		// info is still filled below either way.
		if (!Assistant.IsContectInterNet2(this)) {
			handler.sendEmptyMessage(5);
		} else {
			startLoading();
			search();
		}
		info.setNames(names);
		info.setStation(name);
		iv_right.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_news_bottom_shoucang));
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Assistant.getUserInfoByOrm(ZhanDianDetailActivity.this) == null) {
					Toast.makeText(ZhanDianDetailActivity.this, "请先登录！", 1000).show();
					Intent intent = new Intent(ZhanDianDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// isCollect is set to true before the add reply arrives, so a second tap
					// during that time goes to delete. Message 5555 resets it if the add fails.
					if (isCollect) {
						delete();
					} else {
						saveToInternet();
						isCollect = true;
					}

				}
			}
		});

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ZhanDianDetailActivity.this, BusLineDetailActivity.class);
				// busInfos and uids stay aligned by position because onGetPoiResult always appends
				// to both together.
				intent.putExtra("name", busInfos.get(position).getName());
				intent.putExtra("uid1", uids.get(position));
				intent.putExtra("xianlu", true);
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with data counts; request code 10 is not checked. Launching the
		// line screen paused this activity, so isSearch is already false and the next row
		// re-checks the collection for the new uid2.
		if (data != null && resultCode == 100) {
			names = data.getStringExtra("busnames");
			name = data.getStringExtra("name");
			uid2 = data.getStringExtra("uid");
			info.setNames(names);
			info.setStation(name);
			setTitle(name);
			// The lists are emptied before the new search so rows from the previous station are
			// not mixed in.
			listdata.clear();
			busInfos.clear();
			uids.clear();
			search();
		}
	}

	/**
	 * Inflates the reload view, starts its progress animation and adds it to rela_anren. Message 1
	 * or an error message later hides it.
	 */
	private void startLoading() {
		item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 17);
		item.setLayoutParams(params);
		reload.setImageResource(R.drawable.progress_round);
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}

	@Override
	public void onPause() {

		super.onPause();
		isSearch = false;

	}

	private void saveToInternet() {
		if (!isCollect) {
			UserInfoModel model = Assistant.getUserInfoByOrm(ZhanDianDetailActivity.this);
			String address = "http://news.example/interface/Collection.ashx?action=AddUserCollect";
			try {
				// The line names come from info.getNames(), which keeps the intent or result
				// value. The names field does not, because search hits overwrite it. Type "2"
				// matches the Type=2 in the query and delete URLs.
				String[] params = { model.getUserGUID(), "2", uid2, "", URLEncoder.encode(name, "utf-8"), "", "", "",
						"2015-12-15", "2015-12-18", URLEncoder.encode(info.getNames(), "utf-8") };
				send_busline_collection(this, address, params, new Messenger(handler));
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Sends the existence query only when a user is logged in. The reply arrives as message 55555.
	 */
	private void isCollect() {
		UserInfoModel userByOrm = Assistant.getUserInfoByOrm(ZhanDianDetailActivity.this);
		if (userByOrm != null) {
			// The query uses uid2, the station's uid from the launching intent or from the line
			// screen's result, not the uid taken from search results.
			String address = "http://news.example/interface/Collection.ashx" + "?action=ExistCollect" + "&UserGUID="
					+ userByOrm.getUserGUID() + "&UID=" + uid2 + "&Type=2" + "&BusChangeOne=" + "&BusChangeTwo=";
			isCollection(getApplicationContext(), address, new Messenger(handler));
		}
	}

	/**
	 * Sends the delete for uid2 only when a user is logged in. The reply arrives as message 1100.
	 */
	private void delete() {
		UserInfoModel model = Assistant.getUserInfoByOrm(this);
		if (model != null) {
			String address = "http://news.example/interface/Collection.ashx" + "?action=DelCollectByUserGUID&UserGUID="
					+ model.getUserGUID() + "&Type=2" + "&UID=" + uid2 + "&One=&Two=";
			delete_bus_collection(ZhanDianDetailActivity.this, address, new Messenger(handler));
		}
	}

	private void searchUID(String uid) {
		// The keyword is one of the split line names, searched in the city field.
		PoiSearch pSearch = PoiSearch.newInstance();
		poiSearches.add(pSearch);
		pSearch.setOnGetPoiSearchResultListener(this);
		pSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(uid));
	}

	private void search() {
		// names must not be null. For "10路;20路" splits is ["10路", "20路"], and two searches run at
		// once, each able to add one row.
		splits = names.split(";");
		for (int i = 0; i < splits.length; i++) {
			searchUID(splits[i]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Every search is destroyed before super.onDestroy so none reports back after the activity
		// is gone.
		for (PoiSearch pSearch : poiSearches) {
			pSearch.destroy();
		}
		poiSearches.clear();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Only the second bus or subway line hit in each result makes a row, and its uid goes to
		// uids at the row's position. Every hit still overwrites names and uid.
		int i = 0;
		// A result with an error adds no row and sends no message. Example: hits [bus A, place,
		// subway B, bus C] make i 1 at A and 2 at B, so B becomes the row. C makes i 3 and adds
		// nothing.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> allPoi = result.getAllPoi();
			for (PoiInfo poiInfo : allPoi) {
				if (poiInfo.type == PoiInfo.POITYPE.BUS_LINE || poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE) {
					names = poiInfo.address;
					uid = poiInfo.uid;
					i++;
					if (i == 2) {
						BusInfo info = new BusInfo();
						// For "10路(A-B)" the end-to-end text is "A-B" and the line name is
						// "10路". A name without "(" and a later ")" is used whole.
						int open = poiInfo.name.indexOf("(");
						int close = poiInfo.name.lastIndexOf(")");
						if (open >= 0 && close > open) {
							info.setFirstAndEnd(poiInfo.name.substring(open + 1, close));
							info.setName(poiInfo.name.substring(0, open));
						} else {
							info.setFirstAndEnd("");
							info.setName(poiInfo.name);
						}
						busInfos.add(info);
						uids.add(poiInfo.uid);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}
}
