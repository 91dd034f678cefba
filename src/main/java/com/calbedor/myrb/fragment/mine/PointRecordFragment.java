/*
 * Shows the user's point totals and a list of point records, one row per activity, each with its
 * earned amount against the daily limit. onViewCreated wires the views and starts loadData.
 * loadData fetches records through PointUtil on an IO thread, then fills the header numbers and
 * the adapter back on the main thread. The screen moves between loading, content, retry and empty
 * states: a failed result or error offers a retry that reloads, while an UnLoginException shows a
 * login prompt instead. A link opens the point rules page in a web view.
 */
package com.calbedor.myrb.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.exception.UnLoginException;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.util.recorde.impl.jf.PointUtil;
import com.calbedor.myrb.util.recorde.impl.jf.bean.PointRecordItem;
import com.calbedor.myrb.util.recorde.impl.jf.bean.PointRecordResult;
import com.calbedor.trsreadpaper.base.BaseFragment;
import com.calbedor.trsreadpaper.recyclerview.CommonAdapter;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分记录
 */
public class PointRecordFragment extends BaseFragment {
    private static final List<PointRecordItem> POINT_RECORD_ITEM_LIST = new ArrayList<>();

    RecyclerView recycleView;
    PointRecordAdapter pointRecordAdapter;
    TextView tv_point_total_number;
    TextView tv_today_point_total_number;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_point_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_point_total_number = (TextView) $(R.id.tv_point_total_number);
        tv_today_point_total_number = (TextView) $(R.id.tv_today_point_total_number);

        recycleView = (RecyclerView) $(R.id.recycleView);
        //创建布局管理
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //创建数据源和适配器
        pointRecordAdapter = new PointRecordAdapter(getActivity());
        //设置适配器
        recycleView.setAdapter(pointRecordAdapter);
        // The back icon finishes the whole hosting activity.
        $(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
        // The rules page opens full-screen, with its address passed under the news_url key.
        $(R.id.tv_point_rule).setOnClickListener(v -> {
            String url = "http://portal.example/point-rule.html";
            CommonFragmentActivity.showFragment(getContext(), WebContentFragment.class, "",
                    CommonFragmentActivity.ShowType.FULL_CONTENT,
                    "news_url", url);
        });
        loadData();
    }

    @Override
    protected void retry() {
        loadData();
    }

    private void loadData() {
        // Shown on every call, including retries, until the request settles into one of the states
        // below.
        showLoading();
        // The request runs on the IO scheduler and the result is observed on the main thread,
        // since both callbacks below touch views.
        PointUtil.getPointRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        PointRecordResult recordResult = result.getDatas();
                        tv_point_total_number.setText("" + recordResult.getTotalPoint());
                        // Today's amount gets a plus sign, so 10 is shown as +10.
                        tv_today_point_total_number.setText("+" + recordResult.getTodayTotalAmount());
                        // Old rows are cleared first, so a retry or repeated load replaces the
                        // list instead of appending to it.
                        pointRecordAdapter.clearData();
                        pointRecordAdapter.addDataAll(recordResult.getPointRecordList());
                        pointRecordAdapter.notifyDataSetChanged();
                        showContent();
                    } else {
                        // A response that arrives but is not marked successful also ends in the
                        // retry state.
                        showRetry();
                    }
                }, throwable -> {
                    // Not being logged in cannot be fixed by retrying, so it gets an empty state
                    // with a login prompt. Any other error is logged and offers retry.
                    if (throwable instanceof UnLoginException) {
                        showEmpty("请登录");
                    } else {
                        ThrowableExtension.printStackTrace(throwable);
                        showRetry();
                    }
                });
    }

    /**
     * Binds each PointRecordItem into a layout_item_point row: the operation description as the
     * title and the amount-over-limit text.
     */
    private class PointRecordAdapter extends CommonAdapter<PointRecordItem> {

        public PointRecordAdapter(Context context) {
            super(context, R.layout.layout_item_point);
        }

        @Override
        protected void convert(ViewHolder holder, PointRecordItem pointRecordItem, int position) {
            // The context is taken from the row view, so the color is resolved with that view's
            // resources.
            Context context = holder.itemView.getContext();
            holder.setText(R.id.tv_title, pointRecordItem.getOperDescription());
            // For amount 5 and daily limit 20 the text is "5/20". amountStr is "5", so the span
            // runs from index 0 to 1 and colors only the 5 in the primary color.
            String content = pointRecordItem.getAmount() + "/" + pointRecordItem.getDailyLimit();
            TextView tv_point_number = (TextView) holder.getView(R.id.tv_point_number);
            String amountStr = pointRecordItem.getAmount() + "";
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // 仅将已得积分部分着色
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_point_number.setText(style);
        }
    }
}
