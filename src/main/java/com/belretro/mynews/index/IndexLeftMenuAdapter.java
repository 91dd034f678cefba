/*
 * Adapts a list of maps into the cells of a menu grid. Each cell is a single centered white
 * TextView whose label comes from "ItemText" and whose top drawable comes from the resource id in
 * "ItemImage". A recycled cell keeps its styling and only has its text and icon set again.
 */
package com.belretro.mynews.index;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretro.mynews.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 左侧菜单宫格的适配器：每格上面图标（ItemImage），下面文字（ItemText）
 */
public class IndexLeftMenuAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, Object>> items;

	public IndexLeftMenuAdapter(Activity activity, ArrayList<HashMap<String, Object>> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view must be a TextView built by this method, since the style is applied only
		// when a new one is created.
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(activity);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.WHITE);
			item.setTextSize(14);
			item.setCompoundDrawablePadding(DensityUtil.dip2px(activity, 4));
		}
		HashMap<String, Object> map = items.get(position);
		// String.valueOf turns a missing "ItemText" into the text "null" instead of throwing, and
		// trim removes padding around the label.
		item.setText(String.valueOf(map.get("ItemText")).trim());
		// The unboxing cast requires "ItemImage" to hold an Integer resource id; a missing entry
		// fails here on unboxing.
		item.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) map.get("ItemImage"), 0, 0);
		return item;
	}
}
