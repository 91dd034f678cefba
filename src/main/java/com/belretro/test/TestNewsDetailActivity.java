/*
 * Shows one news item: onCreate passes the ID from the intent to get_new_detail with a Messenger
 * wrapping handler, and the handler fills in the title, the date with read count, and the body
 * text. ResourceType "2" changes only the screen title. The body is the HTML content as plain
 * text, or the summary when content is empty, followed by the titles of stored photos whose RID
 * equals the item's RPID.
 */
package com.belretro.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.db.news.NewsPhotoModel;

import java.util.ArrayList;

/**
 * 新闻详情: 列表与广告以 ID (新闻 ID 或 GUID) 和 ResourceType 打开。取这篇新闻 (NewsHttpService api 2)，
 * 显示标题、时间与阅读数、正文（没有正文时为摘要），图片新闻再列出它的各张图片。
 */
public class TestNewsDetailActivity extends MyBaseActivity {

	/** 新闻详情接口 */
	public static final String DETAIL_URL = "http://news.example/interface/newsapi.ashx?action=GetNewsDetail";

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only what 2 carries data: the bundle's list holds one element that is itself the
			// list of news, and any other message shows msg.obj as a toast.
			ArrayList<NewsListModel> list = msg.what == 2
					? (ArrayList<NewsListModel>) msg.getData().getParcelableArrayList("list").get(0) : null;
			// An empty list also falls back to the toast, and only the first item is ever shown.
			if (list == null || list.isEmpty()) {
				Toast.makeText(TestNewsDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				return;
			}
			NewsListModel news = list.get(0);
			((TextView) findViewById(R.id.tv_news_title)).setText(news.getTitle());
			((TextView) findViewById(R.id.tv_news_info)).setText(news.getAddDate() + "  阅读 " + news.getReadNum());
			// 图片新闻: 列表取来时存下的图片组 (NewsPhotoModel, RID = RPID)，逐张列出说明
			StringBuilder text = new StringBuilder(TextUtils.isEmpty(news.getContent()) ? news.getSummary()
					: Html.fromHtml(news.getContent()).toString().trim());
			// Photos are looked up only when RPID is non-empty, and each title is appended after a
			// blank line.
			if (news.getRPID() != null && news.getRPID().length() > 0) {
				for (NewsPhotoModel photo : getHelper().get_new_photo().queryForEq("RID", news.getRPID())) {
					text.append("\n\n").append(photo.getTitle());
				}
			}
			((TextView) findViewById(R.id.tv_news_content)).setText(text);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_detail);
		super.onCreate(savedInstanceState);
		setTitle("2".equals(getIntent().getStringExtra("ResourceType")) ? "图片新闻" : "新闻详情");
		get_new_detail(this, DETAIL_URL, getIntent().getStringExtra("ID"), "1", new Messenger(handler));
	}
}
