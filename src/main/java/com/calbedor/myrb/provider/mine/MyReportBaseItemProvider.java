/*
 * Binds one report entry: the current user's avatar and name, the report text, its date, an
 * optional reply and a collapsible content area. Each bind measures the full text height and
 * compares it with a shared short height, computed once, to decide whether to show the
 * expand/collapse toggle and how tall the text view starts. Tapping the toggle calls toggle, which
 * animates the text view's height, flips the item's open flag and then updates the toggle's label
 * and icon. The open flag lives on the item, so a recycled row restores its own state on the next
 * bind.
 */
package com.calbedor.myrb.provider.mine;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.interact.bean.MyReportItem;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.widget.TRSRecyclerView;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.zgh.trsbadge.TextUtils;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewProvider;

import org.litepal.LitePalApplication;

public abstract class MyReportBaseItemProvider<T extends MyReportItem> extends ItemViewProvider<T, BaseViewHolder> {
    /**
     * Sentinel meaning the short height has not been measured yet; it is checked before the first
     * measurement.
     */
    private static final int DEFAULT_SHORT_HEIGHT = -100;
    /**
     * Static, so the collapsed height is measured once and shared by every subclass instance and
     * every row.
     */
    static int mShortHeight = DEFAULT_SHORT_HEIGHT;
    /**
     * A single static formatter is shared by all rows; it is only used from bind calls.
     */
    @SuppressLint("SimpleDateFormat")
    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Loaded lazily on the first bind and reused for every later row of this provider instance.
     */
    Drawable closeDrawable;
    Drawable openDrawable;
    private int mMaxlines = 4;

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder,
                                    @NonNull T myReportBean) {
        Context context = holder.itemView.getContext();
        String nickName = "xxx用户";
        String headUrl = "";
        // With no logged-in user, the placeholder name and an empty avatar URL are kept, so Glide
        // falls back to the error drawable.
        IDSUserInfo.UserBean user = TRSUserManager.getUserInfo().getUser();
        if (user != null) {
            // A null or empty nickname falls back to the user name, even if that is also empty.
            if (user.getNickName()!=null&&!user.getNickName().equals("")){
                nickName = user.getNickName();
            }else {
                nickName = user.getUserName();
            }
            headUrl = user.getHeadUrl();
        }

        ImageView iv_avatar = (ImageView) holder.$(R.id.iv_avatar);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .circleCrop()
                .placeholder(R.drawable.ic_unlogin_head)
                .error(R.drawable.ic_unlogin_head);
        // The application context ties the load to the app rather than to this row's view
        // lifecycle.
        Glide.with(LitePalApplication.getContext())
                .load(headUrl)
                .apply(requestOptions)
                .into(iv_avatar);
        holder.setText(R.id.tv_name, nickName);
        holder.setText(R.id.tv_content, myReportBean.getCONTENT());
        try {
            // Made visible first, so a recycled row that hid the time for an earlier item shows it
            // again when this item's time parses.
            holder.$(R.id.tv_time).setVisibility(View.VISIBLE);
            // CRTIME is read as epoch milliseconds; a non-numeric or null value throws here, and
            // the catch hides the time instead.
            holder.setText(R.id.tv_time, DATE_FORMAT.format(Long.valueOf(myReportBean.getCRTIME())));
        } catch (Exception e) {
            holder.$(R.id.tv_time).setVisibility(View.GONE);
            e.printStackTrace();
        }

        TextView tv_replay = holder.$(R.id.tv_replay);
        if (tv_replay != null) {
            String replayInfo = myReportBean.getReplayInfo();
            // An empty reply hides the view, so recycled rows do not keep an earlier item's reply.
            if (TextUtils.isEmpty(replayInfo)) {
                tv_replay.setVisibility(View.GONE);
            } else {
                tv_replay.setText(replayInfo);
                tv_replay.setVisibility(View.VISIBLE);
            }
        }

        if (closeDrawable == null) {
            // Bounds are set by hand because setCompoundDrawables draws nothing for drawables
            // without bounds.
            closeDrawable = context.getResources().getDrawable(R.drawable.ic_close_all);
            openDrawable = context.getResources().getDrawable(R.drawable.ic_show_all);
            closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth(), closeDrawable.getMinimumHeight());
            openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(), openDrawable.getMinimumHeight());
        }
        // A one-slot array lets the click lambda read the measured full height, since captured
        // locals must be effectively final.
        final int[] mLongHeight = new int[1];
        TextView mTextView = holder.$(R.id.tv_content);
        TextView mTextViewToggle = holder.$(R.id.tv_toggle);
        if (mShortHeight == DEFAULT_SHORT_HEIGHT) {
            // Measured against the content view of whichever row is bound first.
            mShortHeight = getShortHeight(context, mTextView);
        }
        // Exact width is the screen width minus 10dp on each side; height spec 0 is UNSPECIFIED,
        // so the measured height is the full height of the whole text.
        mTextView.measure(View.MeasureSpec.makeMeasureSpec(AppUtil.getWidth(context) - AppUtil.dip2px(context, 10) * 2,
                View.MeasureSpec.EXACTLY), 0);
        mLongHeight[0] = mTextView.getMeasuredHeight();
        boolean needShow = false;
        // The toggle is needed only when the full text is taller than the shared collapsed height.
        if (mLongHeight[0] > mShortHeight) {
            needShow = true;
        }
        final LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        // For example, with a full height of 300 and a short height of 200, a closed item gets 200
        // and an open one 300; text only 150 tall gets 150 either way.
        mLayoutParams.height = needShow ? (myReportBean.isOpen() ? mLongHeight[0] : mShortHeight) : mLongHeight[0];
        if (needShow) {
            if (myReportBean.isOpen()) {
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
        mTextView.setLayoutParams(mLayoutParams);

        // isOpen is read at click time, so each tap sees the state left by the previous toggle.
        mTextViewToggle.setOnClickListener(view -> {
            toggle(myReportBean.isOpen(), myReportBean, mLongHeight[0],
                    mShortHeight, mLayoutParams, mTextView, mTextViewToggle, holder.getRecyclerView());
        });

    }


    /**
     * 列表项开合动画
     *
     * @param isOpen          是否是打开的
     * @param myReportItem    列表项数据实现类
     * @param mLongHeight     内容全的高度
     * @param mShortHeight    内容简略的高度
     * @param mLayoutParams   列表项高度布局参数
     * @param mTextView       文本
     * @param mTextViewToggle 开合按钮
     * @param recyclerView    列表项的父控件
     */
    void toggle(boolean isOpen, MyReportItem myReportItem, int mLongHeight,
                int mShortHeight, LinearLayout.LayoutParams mLayoutParams,
                TextView mTextView, TextView mTextViewToggle, RecyclerView recyclerView) {
        // Animates the text view between the two heights in the direction opposite to the item's
        // current state.
        ValueAnimator animator;
        boolean nextOpen;
        if (isOpen) {
            animator = ValueAnimator.ofInt(mLongHeight, mShortHeight);
            nextOpen = false;
        } else {
            animator = ValueAnimator.ofInt(mShortHeight, mLongHeight);
            nextOpen = true;
        }
        // The flag is flipped before the animation starts, so a rebind during the animation
        // already uses the new state.
        myReportItem.setOpen(nextOpen);
        // Each frame writes the new height and asks the parent list to lay out again, so the rows
        // below move with the expanding text.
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
                // The label and icon change only when the animation ends, so during the animation
                // the toggle still shows its previous state.
                if (nextOpen) {
                    mTextViewToggle.setText(R.string.toggle_close);
                    mTextViewToggle.setCompoundDrawables(null, null, closeDrawable, null);
                } else {
                    mTextViewToggle.setText(R.string.toggle_open);
                    mTextViewToggle.setCompoundDrawables(null, null, openDrawable, null);
                }
                // Clears the forced-layout flag on the list once the height has settled.
                if (recyclerView != null && recyclerView instanceof TRSRecyclerView) {
                    ((TRSRecyclerView) recyclerView).setForceRequestLayout(false);
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * @return 获取该TextView显示指定行数时的高度
     */
    private int getShortHeight(Context context, TextView mTextView) {
        // Uses the content view's measured width at the moment of the call, with the height spec
        // below.
        int width = mTextView.getMeasuredWidth();
        // A throwaway TextView with sample text, a 15sp size and mMaxlines lines gives the height
        // of a collapsed block without changing the real view.
        TextView textView = new TextView(context);
        textView.setText(R.string.long_str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setMaxLines(mMaxlines);
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        // AT_MOST caps the measured height at 1920 pixels; the line limit sets the actual height.
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(1920,
                View.MeasureSpec.AT_MOST);
        textView.measure(measureSpecWidth, measureSpecHeight);
        return textView.getMeasuredHeight();
    }


}
