/*
 * Shared base for row lists. The count and items come straight from mList, and each item's id is
 * its position. getView inflates mLayout only when no recycled row is offered, then hands the row
 * and its item to bind.
 */
package com.belretro.mynews.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分：一项一行，顺序与列表相同，行用同一个布局；子类只填一行
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final int mLayout;
	protected List<T> mList;

	protected RowAdapter(LayoutInflater inflater, int layout, List<T> list) {
		mInflater = inflater;
		mLayout = layout;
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
			convertView = mInflater.inflate(mLayout, parent, false);
		}
		// The row may be recycled from another item, so bind must set every view it touches.
		bind(convertView, mList.get(position));
		return convertView;
	}

	/** 把一项的数据填进它的行 */
	protected abstract void bind(View row, T item);
}
