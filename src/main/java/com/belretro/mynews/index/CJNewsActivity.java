/*
 * Fragment that shows the home feed as a MyListView inside a pull-to-refresh scroll view. Offline,
 * load copies every cached row from the database into lstIndex; online, a pull-down requests the
 * newest page and a pull-up requests the next page with its offset and last ID. Replies reach
 * handler through a Messenger, where NewsActivity.showPage replaces or appends rows according to
 * the saved state and the spinner stops. IndexAdapter maps each row to one of twelve types with
 * typeOf, inflates one of three layouts, builds a holder once per view and rebinds it on every
 * getView.
 */
package com.belretro.mynews.index;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsActivity;
import com.belretro.mynews.base.BaseFragment;
import com.belretro.mynews.base.IndexAPI;
import com.belretro.mynews.index.viewholder.ADViewHolder1;
import com.belretro.mynews.index.viewholder.ADViewHolder2;
import com.belretro.mynews.index.viewholder.ADViewHolder3;
import com.belretro.mynews.index.viewholder.ADViewHolder4;
import com.belretro.mynews.index.viewholder.ActiveViewHolder1;
import com.belretro.mynews.index.viewholder.ActiveViewHolder2;
import com.belretro.mynews.index.viewholder.ActiveViewHolder3;
import com.belretro.mynews.index.viewholder.BannerViewHolder1;
import com.belretro.mynews.index.viewholder.BannerViewHolder2;
import com.belretro.mynews.index.viewholder.BaoLiaoViewHolder1;
import com.belretro.mynews.index.viewholder.BaoLiaoViewHolder2;
import com.belretro.mynews.index.viewholder.ConvenienceViewHolder1;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.WutuSetting;
import com.belretro.mynews.view.MyListView;
import com.belretro.widget.BaseTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页（IndexNewsActivity 的第一页）：首页列表（IndexHttpService 10001 最新的一页，100 上拉加载更多），
 * 每行按 IndexListModel 的样式用 index.viewholder 中的一种行显示；无网络时显示数据库中缓存的列表
 */
public class CJNewsActivity extends BaseFragment {

	/** 行的种类，各对应一个 ViewHolder */
	private static final int TYPE_BANNER1 = 0, TYPE_BANNER2 = 1, TYPE_AD1 = 2, TYPE_AD2 = 3, TYPE_AD3 = 4, TYPE_AD4 = 5,
			TYPE_ACTIVE1 = 6, TYPE_ACTIVE2 = 7, TYPE_ACTIVE3 = 8, TYPE_BAOLIAO1 = 9, TYPE_BAOLIAO2 = 10, TYPE_CONVENIENCE1 = 11;

	/**
	 * Null until onCreateView runs; getADViewFlag and the handler check it so they do nothing
	 * before the view exists.
	 */
	private PullToRefreshScrollView ptrsList;
	/**
	 * Backing list read directly by IndexAdapter, so every change needs notifyDataSetChanged. The
	 * offline branch calls it itself, and showPage receives the adapter together with the list.
	 */
	private List<IndexListModel> lstIndex = new ArrayList<IndexListModel>();
	/**
	 * Created in onCreateView, so load can only work after that; the guard in getADViewFlag keeps
	 * it from reaching a null adapter.
	 */
	private IndexAdapter adapter;
	/** "" 下拉，"up" 上拉；回复到达时据此替换或追加 */
	private String state = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view is the field inherited from BaseFragment. The adapter is attached before the
		// listener and the first load so that an offline load, which notifies the adapter at once,
		// finds it in place.
		view = inflater.inflate(R.layout.belretro_news_list, container, false);
		ptrsList = (PullToRefreshScrollView) view.findViewById(R.id.ptrsList);
		adapter = new IndexAdapter(getActivity());
		((MyListView) view.findViewById(R.id.lvNewsList)).setAdapter(adapter);
		// OnRefreshListener2 reports the two gestures separately, which lets each pass its own
		// state to load.
		ptrsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				ptrsList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
				load("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				ptrsList.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
				load("up");
			}
		});
		// The first fill behaves like a pull-down, so the list is replaced rather than extended.
		load("");
		return view;
	}

	/**
	 * 首页被选中时调用：列表还空时重新加载；返回首页是否已有内容
	 */
	public boolean getADViewFlag() {
		// When ptrsList is null, load would reach a null adapter, so nothing is requested. Online,
		// the request is asynchronous, so the return value reflects the list before the reply: a
		// first call returns false even though a load has started. Offline, the cache is copied at
		// once, and the result can already be true.
		if (ptrsList != null && lstIndex.isEmpty()) {
			load("");
		}
		return !lstIndex.isEmpty();
	}

	/**
	 * 有网络时按 state 请求首页列表，否则显示数据库中的缓存
	 */
	private void load(String state) {
		// The offline branch ignores state and always replaces the whole list with the cache, so a
		// pull-up without network reloads everything instead of appending.
		if (!Assistant.IsContectInterNet(getActivity(), false)) {
			lstIndex.clear();
			lstIndex.addAll(getHelper().get_index_list().queryForAll());
			adapter.notifyDataSetChanged();
			// A what of 0 matches neither list code, so the handler only ends the refresh
			// animation.
			handler.sendEmptyMessage(0);
			return;
		}
		// Saved only on the online path and read by the handler when a reply arrives, so it
		// reflects the latest request sent.
		this.state = state;
		if ("up".equals(state)) {
			// Offset and last ID describe the end of the current list: with 25 rows the offset is
			// "25" and the ID is that of the row at index 24; an empty list sends "0" and an empty
			// ID.
			String lastID = lstIndex.isEmpty() ? "" : lstIndex.get(lstIndex.size() - 1).getID();
			get_index_list(getActivity(), IndexAPI.API_INDEX_LIST_URL, "6", "10", "10", lstIndex.size() + "", "1", "up", lastID,
					new Messenger(handler));
		} else {
			// A pull-down always asks for the first page, from the other endpoint than the
			// pull-up.
			get_cj_index_news_list(getActivity(), IndexAPI.CJ_API_INDEX_NEWS_LIST_URL, "10", "0", "", "6", new Messenger(handler));
		}
	}

	/**
	 * 100 和 10001 是列表的回复（obj 为 "暂无更多数据" 时没有数据），上拉追加，下拉替换；其他结束刷新
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both reply codes go through the same merge, whichever request sent them, so the
			// saved state alone decides between replace and append.
			if (msg.what == IndexAPI.INDEX_LIST_API || msg.what == IndexAPI.CJ_INDEX_NEWS_LIST_API) {
				NewsActivity.showPage(CJNewsActivity.this, msg, state, lstIndex, adapter);
			}
			// Runs for every message, including the offline 0, so the spinner stops whether or not
			// data arrived.
			if (ptrsList != null) {
				ptrsList.onRefreshComplete();
			}
		}
	};

	/** 去掉列的默认值（一个空格）后的文字 */
	private static String text(String s) {
		// Null and blank both become ""; for example, a column holding " " counts as empty in
		// every isEmpty check below.
		return s == null ? "" : s.trim();
	}

	/**
	 * 行的种类：广告、活动按样式；爆料按是否有图片；有活动 ID 的其他行是活动状态行，只有图片的是便民行；其余是图文行，
	 * 大图样式（各组的第一种，取值 1-9）是 BannerViewHolder1，其他是带摘要的 BannerViewHolder2
	 */
	private static int typeOf(IndexListModel m) {
		// Report rows are decided first, so their CSSType is never read; a non-empty picture list
		// picks the layout with a picture count.
		if (!text(m.getRevelationID()).isEmpty()) {
			return text(m.getPictures()).isEmpty() ? TYPE_BAOLIAO2 : TYPE_BAOLIAO1;
		}
		int style;
		try {
			// Trimmed before parsing, so " 12 " parses as 12. A missing or non-numeric style falls
			// back to NEWS_STYLE_1 and then goes through the same checks as any other style.
			style = Integer.parseInt(text(m.getCSSType()));
		} catch (NumberFormatException e) {
			style = IndexListModel.NEWS_STYLE_1;
		}
		// No default branch: a style that matches none of these cases falls through to the
		// activity-ID and title checks below.
		switch (style) {
			case IndexListModel.AD_STYLE_1:
				return TYPE_AD1;
			case IndexListModel.AD_STYLE_2:
				return TYPE_AD2;
			case IndexListModel.AD_STYLE_3:
				return TYPE_AD3;
			case IndexListModel.AD_STYLE_4:
				return TYPE_AD4;
			case IndexListModel.ACTIVE_STYLE_1:
				return TYPE_ACTIVE1;
			case IndexListModel.ACTIVE_STYLE_2:
				return TYPE_ACTIVE2;
		}
		if (!text(m.getActiveID()).isEmpty()) {
			return TYPE_ACTIVE3;
		}
		// Reached only without an activity ID; a row with no title is then shown as an image only.
		if (text(m.getAppIndexTitle()).isEmpty()) {
			return TYPE_CONVENIENCE1;
		}
		// Only styles unmatched above get here: a value below 10 gives TYPE_BANNER1, and 10 or
		// more gives TYPE_BANNER2; for example, an unmatched 12 gives TYPE_BANNER2.
		return style < 10 ? TYPE_BANNER1 : TYPE_BANNER2;
	}

	/**
	 * 首页列表的适配器：每种行一个 ViewHolder
	 */
	private class IndexAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		IndexAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return lstIndex.size();
		}

		@Override
		public Object getItem(int position) {
			return lstIndex.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// ListView requires every value from getItemViewType to be below this count, so
			// STYLE_COUNT must stay above the largest TYPE_ constant, 11.
			return IndexListModel.STYLE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// typeOf depends only on the row's fields, so the same row reports the same type here
			// and in getView.
			return typeOf(lstIndex.get(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IndexListModel m = lstIndex.get(position);
			int type = typeOf(m);
			View v = convertView;
			// ListView hands back a recycled view only for the same view type, so an existing tag
			// always matches type.
			if (v == null) {
				// Types 0 and 1 use the banner layout, 9 and 10 the report layout, and every other
				// type, 2 to 8 plus 11, shares the ad layout.
				int layout = type <= TYPE_BANNER2 ? R.layout.index_item_banner
						: type >= TYPE_BAOLIAO1 && type <= TYPE_BAOLIAO2 ? R.layout.index_item_baoliao : R.layout.index_item_ad;
				v = mInflater.inflate(layout, parent, false);
				// The holder is built once per inflated view; later calls reuse it from the tag
				// and skip the lookups.
				v.setTag(holder(type, v));
			}
			bind(type, v.getTag(), m, v);
			return v;
		}

		/** 建立一种行的 ViewHolder */
		private Object holder(int type, View v) {
			// Looked up for every type but used only by the cases that share the ad layout; the
			// other cases look up their own ids.
			ImageView img = (ImageView) v.findViewById(R.id.imgItem);
			TextView title = (TextView) v.findViewById(R.id.txtTitle);
			TextView summary = (TextView) v.findViewById(R.id.txtSummary);
			TextView subscript = (TextView) v.findViewById(R.id.txtSubscript);
			switch (type) {
				case TYPE_BANNER1: {
					BannerViewHolder1 h = new BannerViewHolder1();
					h.setImgBanner((ImageView) v.findViewById(R.id.imgBanner));
					h.setTvTitle((BaseTextView) v.findViewById(R.id.tvTitle));
					h.setTvTime((BaseTextView) v.findViewById(R.id.tvTime));
					h.setTvReply((BaseTextView) v.findViewById(R.id.tvReply));
					h.setTvZan((BaseTextView) v.findViewById(R.id.tvZan));
					h.setTvSubscript((BaseTextView) v.findViewById(R.id.tvSubscript));
					h.imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
					return h;
				}
				case TYPE_BANNER2: {
					BannerViewHolder2 h = new BannerViewHolder2();
					h.setImgBanner((ImageView) v.findViewById(R.id.imgBanner));
					h.setTvTitle((BaseTextView) v.findViewById(R.id.tvTitle));
					h.setTvTime((BaseTextView) v.findViewById(R.id.tvTime));
					h.setTvReply((BaseTextView) v.findViewById(R.id.tvReply));
					h.setTvZan((BaseTextView) v.findViewById(R.id.tvZan));
					h.setTvSubscript((BaseTextView) v.findViewById(R.id.tvSubscript));
					h.setTxtSummary((BaseTextView) v.findViewById(R.id.txtSummary));
					return h;
				}
				case TYPE_AD1: {
					ADViewHolder1 h = new ADViewHolder1();
					h.setImgADBigStyle1(img);
					h.setTxtADBigTitleStyle1(title);
					h.setTxtADBigSummaryStyle1(summary);
					h.setTxtADBigSubscriptStyle1(subscript);
					return h;
				}
				case TYPE_AD2: {
					ADViewHolder2 h = new ADViewHolder2();
					h.setImgADBigStyle2(img);
					h.setTxtADBigTitleStyle2(title);
					h.setTxtADBigSubscriptStyle2(subscript);
					return h;
				}
				case TYPE_AD3: {
					ADViewHolder3 h = new ADViewHolder3();
					h.setImgADSmallStyle1(img);
					h.setTxtADSmallTitleStyle1(title);
					h.setTxtADSmallSummaryStyle1(summary);
					h.setTxtADSmallSubscriptStyle1(subscript);
					return h;
				}
				case TYPE_AD4: {
					ADViewHolder4 h = new ADViewHolder4();
					h.setImgADSmallStyle2(img);
					h.setTxtADSmallTitleStyle2(title);
					h.setTxtADSmallSubscriptStyle2(subscript);
					return h;
				}
				case TYPE_ACTIVE1: {
					ActiveViewHolder1 h = new ActiveViewHolder1();
					h.setImgActiveStyle1(img);
					h.setTxtActiveTitleStyle1(title);
					h.setTxtActiveSummaryStyle1(summary);
					h.setTxtActiveSubscriptStyle1(subscript);
					return h;
				}
				case TYPE_ACTIVE2: {
					ActiveViewHolder2 h = new ActiveViewHolder2();
					h.setImgActiveStyle2(img);
					h.setTxtActiveTitleStyle2(title);
					h.setTxtActiveSubscriptStyle2(subscript);
					return h;
				}
				case TYPE_ACTIVE3: {
					ActiveViewHolder3 h = new ActiveViewHolder3();
					h.setImgActive(img);
					h.setImgState((ImageView) v.findViewById(R.id.imgState));
					h.setTxtEndTime(subscript);
					return h;
				}
				case TYPE_CONVENIENCE1: {
					ConvenienceViewHolder1 h = new ConvenienceViewHolder1();
					h.setImgConvenienceStyle1(img);
					return h;
				}
				case TYPE_BAOLIAO1: {
					BaoLiaoViewHolder1 h = new BaoLiaoViewHolder1();
					h.setImgBaoliaoLogoStyle1((ImageView) v.findViewById(R.id.imgBaoliaoLogo));
					h.setTxtBaoliaoNameStyle1((TextView) v.findViewById(R.id.txtBaoliaoName));
					h.setTxtBaoliaoTimeStyle1((TextView) v.findViewById(R.id.txtBaoliaoTime));
					h.setTxtBaoliaoContentStyle1((TextView) v.findViewById(R.id.txtBaoliaoContent));
					h.setTxtBaoLiaoPictureNum((TextView) v.findViewById(R.id.txtBaoLiaoPictureNum));
					h.setTxtBaoLiaoVideoNum((TextView) v.findViewById(R.id.txtBaoLiaoVideoNum));
					h.setTxtBaoLiaoReviewStyle1((TextView) v.findViewById(R.id.txtBaoLiaoReview));
					h.setTxtBaoliaoSubscriptStyle1((TextView) v.findViewById(R.id.txtBaoliaoSubscript));
					return h;
				}
				// typeOf returns only the listed constants, so this branch is reached only by
				// TYPE_BAOLIAO2.
				default: {
					BaoLiaoViewHolder2 h = new BaoLiaoViewHolder2();
					h.setImgBaoliaoLogoStyle2((ImageView) v.findViewById(R.id.imgBaoliaoLogo));
					h.setTxtBaoliaoNameStyle2((TextView) v.findViewById(R.id.txtBaoliaoName));
					h.setTxtBaoliaoTimeStyle2((TextView) v.findViewById(R.id.txtBaoliaoTime));
					h.setTxtBaoliaoContentStyle2((TextView) v.findViewById(R.id.txtBaoliaoContent));
					h.setTxtBaoLiaoReviewStyle2((TextView) v.findViewById(R.id.txtBaoLiaoReview));
					h.setTxtBaoliaoSubscriptStyle2((TextView) v.findViewById(R.id.txtBaoliaoSubscript));
					return h;
				}
			}
		}

		/** 把一行的数据填进它的 ViewHolder */
		private void bind(int type, Object tag, IndexListModel m, View v) {
			// Runs on every getView, including for recycled views. Each case must therefore set
			// every view it touches, for example visibility both ways, or a previous row's value
			// would stay.
			switch (type) {
				case TYPE_BANNER1: {
					BannerViewHolder1 h = (BannerViewHolder1) tag;
					banner(m, h.getImgBanner(), h.getTvTitle(), h.getTvTime(), h.getTvReply(), h.getTvZan(), h.getTvSubscript());
					// The play icon shows only when the row has a video URL; hiding it otherwise
					// clears a recycled row's icon.
					h.imgPlay.setVisibility(text(m.getVideoUrl()).isEmpty() ? View.GONE : View.VISIBLE);
					break;
				}
				case TYPE_BANNER2: {
					BannerViewHolder2 h = (BannerViewHolder2) tag;
					banner(m, h.getImgBanner(), h.getTvTitle(), h.getTvTime(), h.getTvReply(), h.getTvZan(), h.getTvSubscript());
					h.getTxtSummary().setText(text(m.getAppIndexSummary()));
					h.getTxtSummary().setVisibility(View.VISIBLE);
					break;
				}
				case TYPE_AD1: {
					ADViewHolder1 h = (ADViewHolder1) tag;
					card(m, h.getImgADBigStyle1(), h.getTxtADBigTitleStyle1(), h.getTxtADBigSummaryStyle1(),
							h.getTxtADBigSubscriptStyle1(), "广告");
					break;
				}
				case TYPE_AD2: {
					ADViewHolder2 h = (ADViewHolder2) tag;
					// Styles without a summary view pass null, which card skips.
					card(m, h.getImgADBigStyle2(), h.getTxtADBigTitleStyle2(), null, h.getTxtADBigSubscriptStyle2(), "广告");
					break;
				}
				case TYPE_AD3: {
					ADViewHolder3 h = (ADViewHolder3) tag;
					card(m, h.getImgADSmallStyle1(), h.getTxtADSmallTitleStyle1(), h.getTxtADSmallSummaryStyle1(),
							h.getTxtADSmallSubscriptStyle1(), "广告");
					break;
				}
				case TYPE_AD4: {
					ADViewHolder4 h = (ADViewHolder4) tag;
					card(m, h.getImgADSmallStyle2(), h.getTxtADSmallTitleStyle2(), null, h.getTxtADSmallSubscriptStyle2(), "广告");
					break;
				}
				case TYPE_ACTIVE1: {
					ActiveViewHolder1 h = (ActiveViewHolder1) tag;
					card(m, h.getImgActiveStyle1(), h.getTxtActiveTitleStyle1(), h.getTxtActiveSummaryStyle1(),
							h.getTxtActiveSubscriptStyle1(), "活动");
					break;
				}
				case TYPE_ACTIVE2: {
					ActiveViewHolder2 h = (ActiveViewHolder2) tag;
					card(m, h.getImgActiveStyle2(), h.getTxtActiveTitleStyle2(), null, h.getTxtActiveSubscriptStyle2(), "活动");
					break;
				}
				case TYPE_ACTIVE3: {
					ActiveViewHolder3 h = (ActiveViewHolder3) tag;
					show(h.getImgActive(), text(m.getPicUrl()));
					h.getImgState().setVisibility(View.VISIBLE);
					// The row's trimmed CreateTime follows the prefix; an empty time leaves just
					// the prefix.
					h.getTxtEndTime().setText("截止 " + text(m.getCreateTime()));
					break;
				}
				case TYPE_CONVENIENCE1:
					show(((ConvenienceViewHolder1) tag).getImgConvenienceStyle1(), text(m.getPicUrl()));
					break;
				case TYPE_BAOLIAO1: {
					BaoLiaoViewHolder1 h = (BaoLiaoViewHolder1) tag;
					baoliao(m, h.getImgBaoliaoLogoStyle1(), h.getTxtBaoliaoNameStyle1(), h.getTxtBaoliaoTimeStyle1(),
							h.getTxtBaoliaoContentStyle1(), h.getTxtBaoLiaoReviewStyle1(), h.getTxtBaoliaoSubscriptStyle1());
					// Counts comma-separated entries: "a.jpg,b.jpg" gives "2图". split drops
					// trailing empty entries, so "a,b," also gives 2. Pictures is non-empty for
					// this type, so the count is at least 1.
					h.getTxtBaoLiaoPictureNum().setText(text(m.getPictures()).split(",").length + "图");
					// Set to "" rather than skipped so that a recycled row loses an earlier row's
					// label.
					h.getTxtBaoLiaoVideoNum().setText(text(m.getVideoUrl()).isEmpty() ? "" : "视频");
					break;
				}
				default: {
					BaoLiaoViewHolder2 h = (BaoLiaoViewHolder2) tag;
					baoliao(m, h.getImgBaoliaoLogoStyle2(), h.getTxtBaoliaoNameStyle2(), h.getTxtBaoliaoTimeStyle2(),
							h.getTxtBaoliaoContentStyle2(), h.getTxtBaoLiaoReviewStyle2(), h.getTxtBaoliaoSubscriptStyle2());
					break;
				}
			}
		}

		/** 广告、活动行：图片、标题、摘要（有摘要栏时）和角标 */
		private void card(IndexListModel m, ImageView img, TextView title, TextView summary, TextView subscript,
				String label) {
			// Every caller passes a non-null title and subscript view; only summary may be null.
			show(img, text(m.getPicUrl()));
			title.setText(text(m.getAppIndexTitle()));
			if (summary != null) {
				summary.setText(text(m.getAppIndexSummary()));
			}
			subscript.setText(label);
		}

		/** 图文行：图片、标题、时间、评论数、赞数和来源 */
		private void banner(IndexListModel m, ImageView img, TextView title, TextView time, TextView reply, TextView zan,
				TextView subscript) {
			// Reuses card without a summary and with the resource flag as the corner label; for
			// TYPE_BANNER2, bind sets the summary afterwards.
			card(m, img, title, null, subscript, text(m.getResourceFlag()));
			time.setText(text(m.getCreateTime()));
			reply.setText(count(m.getNewsCommentNum(), "评"));
			zan.setText(count(m.getRPNum(), "赞"));
		}

		/** 爆料行：头像、昵称、时间、内容、评论数和角标 */
		private void baoliao(IndexListModel m, ImageView logo, TextView nick, TextView time, TextView content,
				TextView review, TextView subscript) {
			show(logo, text(m.getUserIcon()));
			nick.setText(name(m));
			time.setText(text(m.getCreateTime()));
			content.setText(text(m.getRevelationContent()));
			review.setText(count(m.getRevelationCommentCount(), "评"));
			subscript.setText("爆料");
		}

		/** 爆料人的昵称，没有昵称时用户名 */
		private String name(IndexListModel m) {
			// The nickname wins when it is non-blank after trimming; otherwise the user name is
			// used, which may itself be "".
			return text(m.getUserNickName()).isEmpty() ? text(m.getUserName()) : text(m.getUserNickName());
		}

		/** 数目和单位，没有数目时为空 */
		private String count(String n, String unit) {
			// For example, "12" with "评" gives "12评", while null or " " gives "", so no bare unit
			// is shown.
			return text(n).isEmpty() ? "" : text(n) + unit;
		}

		/** 无图模式之外加载图片 */
		private void show(ImageView view, String url) {
			// All three conditions are needed: an empty URL, image mode being off, or an
			// uninitialised loader each skips loading.
			if (!url.isEmpty() && WutuSetting.getIsImg() && ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(url, view);
			} else {
				if (ImageLoader.getInstance().isInited()) {
					// Cancelling any pending load stops a recycled view from later receiving the
					// previous row's image, and clearing the drawable removes the one already
					// shown.
					ImageLoader.getInstance().cancelDisplayTask(view);
				}
				view.setImageDrawable(null);
			}
		}
	}
}
