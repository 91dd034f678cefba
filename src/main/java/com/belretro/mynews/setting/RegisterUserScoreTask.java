/*
 * On creation it sends two requests, the user's score total and the task list, and one handler
 * tells the replies apart by what. Code 0 only toasts. Other codes read the first element of the
 * "list" parcelable array as a ScoreTaskModel list.
 */
package com.belretro.mynews.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.base.UsercenterAPI;
import com.belretro.mynews.db.news.ScoreTaskModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.util.Assistant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分任务: 用户的总积分(api 25)和每个任务今天完成的次数(api 22)
 */
public class RegisterUserScoreTask extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_score_task);
		super.onCreate(savedInstanceState);
		setTitle("积分任务");
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		// The two replies are handled independently, so the total and the task list may appear in
		// either order.
		get_user_score_count(this, UsercenterAPI.USER_SCORE_COUNT_URL, "6", user.getUserGUID(), "",
				new Messenger(mHandler));
		get_userscore_list(this, UsercenterAPI.USER_SCORE_URL, "6", user.getUserGUID(), new Messenger(mHandler));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(RegisterUserScoreTask.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayList<ScoreTaskModel> list = (ArrayList<ScoreTaskModel>) msg.getData().getParcelableArrayList("list").get(0);
			// The total needs a non-empty list and comes from the first row's UserScore.
			if (msg.what == UsercenterAPI.USER_SCORE_COUNT && list.size() > 0) {// 总积分
				((TextView) findViewById(R.id.tv_score_total)).setText("我的积分: " + list.get(0).getUserScore());
			} else if (msg.what == UsercenterAPI.USER_SCORE_API) {// 任务列表
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (ScoreTaskModel t : list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", t.getTaskName() + "  +" + t.getTaskScore());
					// Shows today's completions against TaskNum; for example, DoneNum 2 and
					// TaskNum 5 give "2/5".
					row.put("sub", "今日已完成 " + t.getDoneNum() + "/" + t.getTaskNum());
					rows.add(row);
				}
				// The empty hint shows only when the task list came back with no rows.
				findViewById(R.id.tv_score_task_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				((ListView) findViewById(R.id.lv_score_task)).setAdapter(new SimpleAdapter(RegisterUserScoreTask.this,
						rows, R.layout.item_setting_list, new String[] { "title", "sub" },
						new int[] { R.id.tv_item_title, R.id.tv_item_sub }));
			}
		}
	};
}
