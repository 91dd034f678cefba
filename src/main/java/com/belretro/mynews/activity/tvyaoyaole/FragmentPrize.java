/*
 * Shows the prize list in a fragment. onCreateView inflates the layout, builds an ArrayAdapter
 * over mPrizes and requests the list through the inherited get_shake_prize call, passing a
 * Messenger that wraps mHandler. When the reply arrives, mHandler either refills mPrizes in place
 * and refreshes the adapter, or shows the reply text as a toast. Each row shows one GiftBean's
 * picture, name, required score and remaining count.
 */
package com.belretro.mynews.activity.tvyaoyaole;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.BaseFragment;
import com.belretro.mynews.base.GiftBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城的奖品列表（摇一摇奖品接口 api 30）：图片、名称、所需积分和剩余数量
 */
public class FragmentPrize extends BaseFragment {

	/** 奖品列表 */
	public static final String PRIZE_URL = "http://news.example/interface/ExchangeAPI.ashx?action=GetExchangeList&StID=6&sign=1";

	/**
	 * Backing list of the adapter. It is refilled in place and never replaced, so the adapter
	 * built in onCreateView keeps seeing the current prizes.
	 */
	private final List<GiftBean> mPrizes = new ArrayList<GiftBean>();
	private ArrayAdapter<GiftBean> mAdapter;

	/** 奖品的回复：100 为奖品列表，其他为提示 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// On what 100 the Bundle's parcelable list under "list" holds the prize list as
				// its first element. That element is cast, unchecked, to ArrayList<GiftBean>.
				@SuppressWarnings("unchecked")
				ArrayList<GiftBean> prizes = (ArrayList<GiftBean>) msg.getData().getParcelableArrayList("list").get(0);
				mPrizes.clear();
				mPrizes.addAll(prizes);
				mAdapter.notifyDataSetChanged();
			} else if (msg.obj != null && getActivity() != null) {
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_prize, container, false);
		// Resource id 0 is passed because getView inflates item_life itself and never uses the
		// ArrayAdapter's own layout.
		mAdapter = new ArrayAdapter<GiftBean>(getActivity(), 0, mPrizes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_life, parent, false);
				}
				GiftBean prize = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_life_name)).setText(prize.ExchangeName);
				((TextView) convertView.findViewById(R.id.tv_life_content))
						.setText("所需积分 " + prize.ExchangeScore + "　剩余 " + prize.ExchangeNum);
				ImageLoader.getInstance().displayImage(prize.ExchangePic,
						(ImageView) convertView.findViewById(R.id.iv_life_logo));
				return convertView;
			}
		};
		((ListView) view.findViewById(R.id.lv_prize)).setAdapter(mAdapter);
		get_shake_prize(getActivity(), PRIZE_URL, new Messenger(mHandler));
		return view;
	}
}
