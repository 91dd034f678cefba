/*
 * Loads several days of weather and shows them in two places. The first item fills the city and
 * today views, and each later item becomes a date/text row in a SimpleAdapter list. onCreate wires
 * up the views and the adapter, then calls getAllWeather with a Messenger over handler. The
 * handler rebuilds mRows on what 505 and otherwise shows the empty view plus any reply text.
 */
package com.belretro.mynews.activity.weather;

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
import com.belretro.mynews.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气: 左侧菜单第 13 项与右侧菜单"天气"。取本市几天的天气 (WeatherService 505)，
 * 第一天显示在上方，其余列在下面。
 */
public class WeatherActivity extends MyBaseActivity {

	/** 天气接口 */
	public static final String WEATHER_URL = "http://news.example/interface/WeatherAPI.ashx?action=GetWeatherList&StID=6";
	private TextView tv_city, tv_today, tv_empty;
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 505) {
				ArrayList<WeatherModel> list = (ArrayList<WeatherModel>) msg.getData().getParcelableArrayList("list").get(0);
				mRows.clear();
				for (int i = 0; i < list.size(); i++) {
					WeatherModel w = list.get(i);
					String text = w.getWeather() + "  " + w.getTemperature() + "  " + w.getWind();
					// Day 0 goes to the header only, so a reply of 4 days yields 3 list rows.
					if (i == 0) {
						tv_city.setText(w.getCity());
						tv_today.setText(w.getDate() + "\n" + text);
					} else {
						Map<String, String> row = new HashMap<String, String>();
						row.put("date", w.getDate());
						row.put("text", text);
						mRows.add(row);
					}
				}
				mAdapter.notifyDataSetChanged();
				// The empty view checks the reply size, not mRows. A one-day reply therefore shows
				// the header, no rows and no empty view.
				tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				// Any other what counts as a failure. The empty view is made visible even if rows
				// from an earlier load remain.
				tv_empty.setVisibility(View.VISIBLE);
				if (msg.obj != null) {
					Toast.makeText(WeatherActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_weather);
		super.onCreate(savedInstanceState);
		setMenu(true);
		setTitle("天气");
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
				new String[] { "date", "text" }, new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.lv_list)).setAdapter(mAdapter);
		getAllWeather(this, WEATHER_URL, new Messenger(handler));
	}
}
