/*
 * Row adapter for bus lines. It starts with an empty list, setData swaps in the caller's list, and
 * bind writes each line's name and first/end stops into item_bus_line.
 */
package com.belretro.mynews.adapter.bus;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.RowAdapter;
import com.belretro.mynews.db.bus.BusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 经过站点的公交线路列表：一条线路一行，线路名和起止站
 */
public class BusLineAdapter extends RowAdapter<BusInfo> {

	public BusLineAdapter(LayoutInflater inflater) {
		super(inflater, R.layout.item_bus_line, new ArrayList<BusInfo>());
	}

	/** 显示这些线路（之后调 notifyDataSetChanged） */
	public void setData(List<BusInfo> list) {
		// Keeps the caller's list object itself, not a copy, so later changes to it show after the
		// next notifyDataSetChanged.
		mList = list;
	}

	@Override
	protected void bind(View convertView, BusInfo bus) {
		((TextView) convertView.findViewById(R.id.tv_bus_name)).setText(bus.getName());
		((TextView) convertView.findViewById(R.id.tv_bus_first_end)).setText(bus.getFirstAndEnd());
	}
}
