/*
 * Searches bus and subway stations by keyword in the fixed city: the search button sends a Baidu
 * POI city search, onGetPoiResult keeps only station results in two parallel lists, and a tap
 * opens ZhanDianDetailActivity for that station. One PoiSearch instance is created in onCreate,
 * reports back to this activity and is destroyed in onDestroy.
 */
package com.belretro.mynews.activity.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公交: 左侧菜单第 15 项。按关键字在本市搜索公交站 (百度 POI 城市搜索)，列出站名与经过的线路；
 * 点一站打开 ZhanDianDetailActivity (name 站名, busnames 以";"分隔的线路, uid 站点 uid)。
 */
public class BusActivity extends MyBaseActivity implements OnGetPoiSearchResultListener {

	/** 与 ZhanDianDetailActivity 同一城市 */
	private String city = "绵阳市";
	private EditText et_keyword;
	private TextView tv_empty;
	/**
	 * Holds the PoiInfo of each row at the same index as mRows, so a click position picks its
	 * station; both lists are cleared and filled together.
	 */
	private final List<PoiInfo> mStations = new ArrayList<PoiInfo>();
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;
	private PoiSearch mPoiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bus);
		super.onCreate(savedInstanceState);
		setMenu(true);
		setTitle("公交查询");
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ListView lv = (ListView) findViewById(R.id.lv_list);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
				new String[] { "name", "lines" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv.setAdapter(mAdapter);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiInfo station = mStations.get(position);
				Intent intent = new Intent(BusActivity.this, ZhanDianDetailActivity.class);
				intent.putExtra("name", station.name);
				// The station's address is passed under the key busnames, as that is where station
				// results carry their lines.
				intent.putExtra("busnames", station.address);
				intent.putExtra("uid", station.uid);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = et_keyword.getText().toString().trim();
				// An empty keyword is rejected with a toast before any search is sent; because of
				// trim, a keyword of only spaces counts as empty.
				if (keyword.length() == 0) {
					Toast.makeText(BusActivity.this, "请输入站点名称", Toast.LENGTH_SHORT).show();
					return;
				}
				mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
			}
		});
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Each result replaces the previous one: both lists are cleared first, and on any error
		// code they stay empty, so the empty view shows.
		mStations.clear();
		mRows.clear();
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			for (PoiInfo poi : result.getAllPoi()) {
				// 只要公交站、地铁站: 它们的 address 是经过的线路
				if (poi.type == PoiInfo.POITYPE.BUS_STATION || poi.type == PoiInfo.POITYPE.SUBWAY_STATION) {
					mStations.add(poi);
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", poi.name);
					row.put("lines", poi.address);
					mRows.add(row);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		tv_empty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	protected void onDestroy() {
		// The search object created in onCreate is released before the base class tears the
		// activity down.
		mPoiSearch.destroy();
		super.onDestroy();
	}
}
