package com.belretro.mynews.activity.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.news.NewsListAdapter;
import com.belretro.mynews.db.active.ActiveModel;

import java.util.List;

/**
 * 活动列表的适配器：一个活动一行，图片、名称和简介；顺序与列表相同
 */
public class ActiveAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ActiveModel> mList;

	public ActiveAdapter(Context context, List<ActiveModel> list) {
		mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_active, parent, false);
		}
		ActiveModel active = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_active_name)).setText(active.getActiveName());
		((TextView) convertView.findViewById(R.id.tv_active_content)).setText(active.getActiveContent());
		NewsListAdapter.showImage((ImageView) convertView.findViewById(R.id.iv_active_logo), active.getActiveLogo());
		return convertView;
	}
}
