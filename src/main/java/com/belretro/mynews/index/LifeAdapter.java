/*
 * Renders rows of the life-service list from ConvenienceModel entries. RowAdapter inflates
 * item_life for each row, and bind fills in the name, the description and the logo. The logo loads
 * asynchronously through Universal Image Loader with memory and disk caching, and one placeholder
 * drawable is shown while it loads, when the URI is empty and when loading fails.
 */
package com.belretro.mynews.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.RowAdapter;
import com.belretro.mynews.db.ConvenienceModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 生活服务列表的适配器：一项服务一行，图标、名称和说明；顺序与列表相同
 */
public class LifeAdapter extends RowAdapter<ConvenienceModel> {

	/** 图标：加载中和失败时显示占位图 */
	static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).showImageOnLoading(R.drawable.dt_standard_index_left_shuidian)
			.showImageForEmptyUri(R.drawable.dt_standard_index_left_shuidian)
			.showImageOnFail(R.drawable.dt_standard_index_left_shuidian).build();

	public LifeAdapter(Context context, List<ConvenienceModel> list) {
		super(LayoutInflater.from(context), R.layout.item_life, list);
	}

	@Override
	protected void bind(View convertView, ConvenienceModel service) {
		((TextView) convertView.findViewById(R.id.tv_life_name)).setText(service.getConvenienceName());
		((TextView) convertView.findViewById(R.id.tv_life_content)).setText(service.getConvenienceContent());
		// The shared OPTIONS gives every row the same caching and placeholder rules, and its
		// empty-URI placeholder also covers a service with no logo URL.
		ImageLoader.getInstance().displayImage(service.getConvenienceLogo(),
				(ImageView) convertView.findViewById(R.id.iv_life_logo), OPTIONS);
	}
}
