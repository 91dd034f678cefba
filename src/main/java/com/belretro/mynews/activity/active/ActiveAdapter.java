/*
 * Shows one activity per row: the constructor hands RowAdapter the inflater, the item_active
 * layout and the list, and bind fills a row view from one ActiveModel with its name, content and
 * logo.
 */
package com.belretro.mynews.activity.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.RowAdapter;
import com.belretro.mynews.adapter.news.NewsListAdapter;
import com.belretro.mynews.db.active.ActiveModel;

import java.util.List;

/**
 * 活动列表的适配器：一个活动一行，图片、名称和简介；顺序与列表相同
 */
public class ActiveAdapter extends RowAdapter<ActiveModel> {

	public ActiveAdapter(Context context, List<ActiveModel> list) {
		super(LayoutInflater.from(context), R.layout.item_active, list);
	}

	@Override
	protected void bind(View convertView, ActiveModel active) {
		((TextView) convertView.findViewById(R.id.tv_active_name)).setText(active.getActiveName());
		((TextView) convertView.findViewById(R.id.tv_active_content)).setText(active.getActiveContent());
		// The logo goes through the news list's shared image helper, so activity rows load
		// pictures the same way news rows do.
		NewsListAdapter.showImage((ImageView) convertView.findViewById(R.id.iv_active_logo), active.getActiveLogo());
	}
}
