package com.belretro.mynews.adapter.bus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.db.bus.BusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 经过站点的公交线路列表：一条线路一行，线路名和起止站
 */
public class BusLineAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<BusInfo> mList = new ArrayList<BusInfo>();

	public BusLineAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	/** 显示这些线路（之后调 notifyDataSetChanged） */
	public void setData(List<BusInfo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bus_line, parent, false);
		}
		BusInfo bus = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_bus_name)).setText(bus.getName());
		((TextView) convertView.findViewById(R.id.tv_bus_first_end)).setText(bus.getFirstAndEnd());
		return convertView;
	}
}
