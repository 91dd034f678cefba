/*
 * Shows the logged-in user's redeemed gifts. onCreate requests them with the user's GUID. mHandler
 * builds one row per GiftBean from reply 555, or toasts the message on 0.
 */
package com.belretro.mynews.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.GiftBean;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.util.Assistant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的礼品: 用户兑换到的礼品(MyGiftService 555)，带兑换码
 */
public class MyGift extends MyBaseActivity {

	/** 用户礼品的地址 */
	private static final String GIFT_URL = "http://news-portal.example/interface/ExchangeAPI.ashx?action=GetExchangeListByUserGUID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_gift);
		super.onCreate(savedInstanceState);
		setTitle("我的礼品");
		get_all_myGift(this, GIFT_URL, Assistant.getUserInfoByOrm(this).getUserGUID(), new Messenger(mHandler));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(MyGift.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 555) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				// The reply's "list" array holds the gift list as its first element.
				for (GiftBean g : (ArrayList<GiftBean>) msg.getData().getParcelableArrayList("list").get(0)) {
					Map<String, String> row = new HashMap<String, String>();
					// The title reads as the gift name and quantity, such as "name ×2". The sub
					// line gives the score cost, redemption code and creation time.
					row.put("title", g.ExchangeName + " ×" + g.ExchangeNum);
					row.put("sub", g.ExchangeScore + "积分  兑换码 " + g.ExchangeRandom + "  " + g.CreateTime);
					rows.add(row);
				}
				// The empty hint shows only when the reply had no gifts; other codes leave the
				// screen unchanged.
				findViewById(R.id.tv_my_gift_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				((ListView) findViewById(R.id.lv_my_gift)).setAdapter(new SimpleAdapter(MyGift.this, rows,
						R.layout.item_setting_list, new String[] { "title", "sub" },
						new int[] { R.id.tv_item_title, R.id.tv_item_sub }));
			}
		}
	};
}
