package com.belretro.mynews.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.db.ConvenienceModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 生活服务列表的适配器：一项服务一行，图标、名称和说明；顺序与列表相同
 */
public class LifeAdapter extends BaseAdapter {

	/** 图标：加载中和失败时显示占位图 */
	static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).showImageOnLoading(R.drawable.dt_standard_index_left_shuidian)
			.showImageForEmptyUri(R.drawable.dt_standard_index_left_shuidian)
			.showImageOnFail(R.drawable.dt_standard_index_left_shuidian).build();

	private final Context mContext;
	private final List<ConvenienceModel> mList;

	public LifeAdapter(Context context, List<ConvenienceModel> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_life, parent, false);
		}
		ConvenienceModel service = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_life_name)).setText(service.getConvenienceName());
		((TextView) convertView.findViewById(R.id.tv_life_content)).setText(service.getConvenienceContent());
		ImageLoader.getInstance().displayImage(service.getConvenienceLogo(),
				(ImageView) convertView.findViewById(R.id.iv_life_logo), OPTIONS);
		return convertView;
	}
}
