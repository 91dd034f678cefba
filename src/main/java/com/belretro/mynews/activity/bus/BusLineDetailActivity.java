/*
 * Shows the stops of one line and lets the user pick one: the line name is searched first and the
 * chosen line's address is split into stops; tapping a stop stores it in mStop and searches that
 * name, and the next result is treated as a station lookup that ends the activity with the
 * station's data. mStop alone tells onGetPoiResult which of the two searches a result belongs to.
 */
package com.belretro.mynews.activity.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.List;

/**
 * 线路详情: ZhanDianDetailActivity 点一条线路打开 (name 线路名, uid1 线路 uid)。在本市搜索该线路，
 * 列出它的各站 (POI 的 address，以";"分隔)；点一站再搜该站，以结果码 100 带回站名 name 与
 * 经过该站的线路 busnames。
 */
public class BusLineDetailActivity extends MyBaseActivity implements OnGetPoiSearchResultListener {

	private String city = "绵阳市";
	private String uid;
	private TextView tv_empty;
	private final List<String> mStops = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	/** 点过的站名; 为空时搜的是线路 */
	private String mStop;
	private PoiSearch mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu_list);
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("name");
		uid = getIntent().getStringExtra("uid1");
		setTitle(name);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ListView lv = (ListView) findViewById(R.id.lv_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStops);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mStop = mStops.get(position);
				search(mStop);
			}
		});
		search(name);
	}

	/**
	 * One PoiSearch is created on first use and reused for both kinds of search; onDestroy
	 * releases it and sets it back to null.
	 */
	private void search(String keyword) {
		if (mSearch == null) {
			mSearch = PoiSearch.newInstance();
			mSearch.setOnGetPoiSearchResultListener(this);
		}
		mSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
	}

	@Override
	protected void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A failed search is handled like an empty one, so in line mode the list is cleared and
		// the empty view shows.
		List<PoiInfo> pois = result.error == SearchResult.ERRORNO.NO_ERROR ? result.getAllPoi() : new ArrayList<PoiInfo>();
		if (mStop == null) {
			// 线路: uid 相同的那条，否则第一条线路
			PoiInfo line = null;
			for (PoiInfo poi : pois) {
				boolean isLine = poi.type == PoiInfo.POITYPE.BUS_LINE || poi.type == PoiInfo.POITYPE.SUBWAY_LINE;
				// The first line found is kept unless a line with the passed uid appears later;
				// with lines A (uid x) then B (uid y) and uid y, A is taken first and then
				// replaced by B.
				if (isLine && (line == null || poi.uid.equals(uid))) {
					line = poi;
				}
			}
			mStops.clear();
			if (line != null) {
				// The address is split on ";", so "A;B;C" becomes three rows in that order.
				mStops.addAll(Arrays.asList(line.address.split(";")));
			}
			mAdapter.notifyDataSetChanged();
			tv_empty.setVisibility(mStops.isEmpty() ? View.VISIBLE : View.GONE);
			return;
		}
		for (PoiInfo poi : pois) {
			boolean isStation = poi.type == PoiInfo.POITYPE.BUS_STATION || poi.type == PoiInfo.POITYPE.SUBWAY_STATION;
			// Only a station whose name equals the tapped stop exactly is returned.
			if (isStation && mStop.equals(poi.name)) {
				Intent data = new Intent();
				data.putExtra("name", poi.name);
				data.putExtra("busnames", poi.address);
				data.putExtra("uid", poi.uid);
				setResult(100, data);
				finish();
				return;
			}
		}
		// With no matching station mStop is cleared, so the screen is back in line mode and the
		// next tap starts a fresh stop search.
		mStop = null;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
