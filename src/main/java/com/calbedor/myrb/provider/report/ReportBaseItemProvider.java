/*
 * Binds a report (message) item's content, date and reply text, and folds long content to a shared
 * short height with an animated expand/collapse toggle. Binding measures the content's full height
 * and compares it with the short height. The short height is computed once and kept in a static
 * field for every instance. The open flag lives on the ReportItem, so a recycled row is rebound in
 * the state the user left it. toggle animates the content's layout height between the two heights
 * and swaps the toggle label and icon when the animation ends.
 */
package com.calbedor.myrb.provider.report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.interact.bean.ReportItem;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.widget.TRSRecyclerView;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.zgh.trsbadge.TextUtils;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewProvider;

/**
 * 自定义View 封装公共功能
 */
public abstract class ReportBaseItemProvider<T extends ReportItem> extends ItemViewProvider<T,BaseViewHolder>{


    /**
     * Sentinel meaning the short height has not been measured yet; any real measured height is
     * non-negative, so it cannot clash.
     */
    private static final int DEFAULT_SHORT_HEIGHT  = -100;
    private int mMaxlines = 4;
    /**
     * Static, so the first bind in the process measures it and every later bind and instance
     * reuses that value.
     */
    static int mShortHeight = DEFAULT_SHORT_HEIGHT;
    /**
     * Created lazily on the first bind and then reused by every row of this provider.
     */
    Drawable closeDrawable ;
    Drawable openDrawable;
    @SuppressLint("SimpleDateFormat")
    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull T reportBean) {
        Context context = holder.itemView.getContext();
        holder.setText(R.id.tv_content,reportBean.getCONTENT());
        try {
            holder.$(R.id.tv_report_time).setVisibility(View.VISIBLE);
            // CRTIME is parsed as epoch milliseconds; a null or non-numeric value throws, and the
            // catch hides the time row instead.
            holder.setText(R.id.tv_report_time,DATE_FORMAT.format(Long.valueOf(reportBean.getCRTIME())));
        }catch (Exception e){
            holder.$(R.id.tv_report_time).setVisibility(View.GONE);
            e.printStackTrace();
        }

        // 设置留言回复
        TextView tv_replay = (TextView) holder.$(R.id.tv_replay);
        // The reply view is optional, so layouts without it are skipped.
        if(tv_replay != null){
            String replayInfo = reportBean.getReplayInfo();
            if (TextUtils.isEmpty(replayInfo)) {
                tv_replay.setVisibility(View.GONE);
            }else {
                tv_replay.setText(replayInfo);
                tv_replay.setVisibility(View.VISIBLE);
            }
        }

        // setCompoundDrawables draws nothing unless bounds are set, so both icons are given their
        // minimum size once.
        if (closeDrawable == null) {
            closeDrawable = context.getResources().getDrawable(R.drawable.ic_close_all);
            openDrawable = context.getResources().getDrawable(R.drawable.ic_show_all);
            closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth(), closeDrawable.getMinimumHeight());
            openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(), openDrawable.getMinimumHeight());
        }

        // One-element array so the click lambda below can capture the measured height.
        final int[] mLongHeight = new int[1];
        TextView mTextView = (TextView) holder.$(R.id.tv_content);
        TextView mTextViewToggle = (TextView) holder.$(R.id.tv_toggle);
        if (mShortHeight == DEFAULT_SHORT_HEIGHT) {  // 初始化折叠高度
            mShortHeight = getShortHeight(context, mTextView);
        }
        // Width is AppUtil.getWidth(context) minus twice 10 dip, exact. A height spec of 0 is
        // UNSPECIFIED, so the text reports its full unclipped height.
        mTextView.measure(View.MeasureSpec.makeMeasureSpec(AppUtil.getWidth(context) - AppUtil.dip2px(context, 10)*2, View.MeasureSpec.EXACTLY),
                0);
        mLongHeight[0] = mTextView.getMeasuredHeight();
        boolean needShow = false;
        if (mLongHeight[0] > mShortHeight) {  // 判断是否需要折叠
            needShow = true;
        }

        // Assumes tv_content sits in a LinearLayout; any other parent fails this cast.
        final LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        // Example: full height 300 and short height 200 give 300 when open and 200 when closed; a
        // 150-high text is never folded and keeps 150.
        mLayoutParams.height = needShow ? (reportBean.isOpen() ? mLongHeight[0] : mShortHeight) : mLongHeight[0]; // 设置初始height
        {
            if (needShow) {
                if (reportBean.isOpen()) {
                    mTextViewToggle.setVisibility(View.VISIBLE);
                    mTextViewToggle.setText(R.string.toggle_close);
                    mTextViewToggle.setCompoundDrawables(null, null, closeDrawable, null);
                } else {
                    mTextViewToggle.setVisibility(View.VISIBLE);
                    mTextViewToggle.setText(R.string.toggle_open);
                    mTextViewToggle.setCompoundDrawables(null, null, openDrawable, null);
                }
            } else {
                mTextViewToggle.setVisibility(View.GONE);
            }

        }
        mTextView.setLayoutParams(mLayoutParams);

        // isOpen() is read at click time, so each click sees the state the previous toggle stored.
        mTextViewToggle.setOnClickListener( view -> toggle(reportBean.isOpen(), reportBean, mLongHeight[0], mShortHeight, mLayoutParams, mTextView, mTextViewToggle,holder.getRecyclerView()));

    }



    /**
     * 设置点击展开与折叠的动画及字体变化
     *
     * @param isOpen          当前是否打开
     * @param reportBean      数据
     * @param mLongHeight     长的高度
     * @param mShortHeight    短高度
     * @param mLayoutParams
     * @param mTextView       设置高度textview
     * @param mTextViewToggle 动态字符串textview
     */
    void toggle(final boolean isOpen, final ReportItem reportBean, int mLongHeight, int mShortHeight,
                final LinearLayout.LayoutParams mLayoutParams, final TextView mTextView, final TextView mTextViewToggle, final RecyclerView recyclerView) {
        // Choose the animation direction from the current state: open shrinks long to short,
        // closed grows short to long.
        ValueAnimator animator;
        final boolean nextIsOpen;
        if (isOpen) {
            animator = ValueAnimator.ofInt(mLongHeight, mShortHeight);
            nextIsOpen = false;
        } else {
            animator = ValueAnimator.ofInt(mShortHeight, mLongHeight);
            nextIsOpen = true;
        }
        // The new state is stored before the animation starts, so a rebind during the animation
        // already uses it.
        reportBean.setOpen(nextIsOpen);
        // Each frame writes the animated height into the shared layout params. It then asks the
        // RecyclerView for a layout so the rows below follow the resize.
        animator.addUpdateListener(valueAnimator -> {
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            mLayoutParams.height = value;
            mTextView.setLayoutParams(mLayoutParams);
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (nextIsOpen) {
                    mTextViewToggle.setText(R.string.toggle_close);
                    mTextViewToggle.setCompoundDrawables(null, null, closeDrawable, null);
                } else {
                    mTextViewToggle.setText(R.string.toggle_open);
                    mTextViewToggle.setCompoundDrawables(null, null, openDrawable, null);
                }
                // Once the animation ends, calls setForceRequestLayout(false) on the
                // TRSRecyclerView.
                if (recyclerView != null && recyclerView instanceof TRSRecyclerView) {
                    ((TRSRecyclerView)recyclerView).setForceRequestLayout(false);
                }

            }
        });
        // The animation runs for 500 ms.
        animator.setDuration(500);
        animator.start();
    }

    /***
     * 获取最大行数下的文本高度，作为折叠高度
     *
     * @param context
     * @param mTextView
     * @return
     */
    private int getShortHeight(Context context, TextView mTextView) {
        // Reuses the content view's current measured width, so the reference text wraps at the
        // same width.
        int width = mTextView.getMeasuredWidth();
        TextView defTextView = new TextView(context);
        defTextView.setText(R.string.long_str);
        // 15 sp text at 1.25 line spacing, capped at four lines. The result is the height of up to
        // four lines of the long_str text.
        defTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        defTextView.setMaxLines(mMaxlines);
        defTextView.setLineSpacing(0, 1.25f);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        // AT_MOST 1920 px only caps the height; the four-line limit normally decides it.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(1920,
                View.MeasureSpec.AT_MOST);
        defTextView.measure(widthSpec, heightSpec);
        return defTextView.getMeasuredHeight();

    }


}
