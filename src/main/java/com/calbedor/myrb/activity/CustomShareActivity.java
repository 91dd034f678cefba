/*
 * Shows a bottom share sheet that slides up over a mask and lists a fixed grid of share targets.
 * On a tap it slides back down and posts a ShareEvent with the item's platform name on RxBus. The
 * slide-out animator is built once in reCalculateHeight and consumed by close(). finish() is
 * overridden so that leaving through finish(), the mask or the close button plays that animation
 * first and only really finishes when it ends.
 */
package com.calbedor.myrb.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.myrb.R;
import com.calbedor.myrb.adapter.CustomShareAdapter;
import com.calbedor.myrb.bean.CustomShareItem;
import com.calbedor.myrb.event.ShareEvent;
import com.calbedor.trsreadpaper.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomShareActivity extends Activity implements MultiItemTypeAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    CustomShareAdapter adapter;
    View layoutShare;
    View layoutMask;
    ValueAnimator closeAnimator = null;


    /**
     * Shared by all instances and filled once when the class loads; the third argument of each
     * item is the platform name later carried by the ShareEvent.
     */
    static List<CustomShareItem> data = new ArrayList<>();

    static {
        data.add(new CustomShareItem("朋友圈", R.drawable.ic_share_pyq, "WechatMoments"));
        data.add(new CustomShareItem("QQ", R.drawable.ic_share_qq, "QQ"));
        data.add(new CustomShareItem("QQ空间", R.drawable.ic_share_quze, "QZone"));
        data.add(new CustomShareItem("微信", R.drawable.ic_share_wx, "Wechat"));
        data.add(new CustomShareItem("微博", R.drawable.ic_share_sina, "SinaWeibo"));
        data.add(new CustomShareItem("微信收藏", R.drawable.ic_share_collection, "WechatFavorite"));
        data.add(new CustomShareItem("短信", R.drawable.ic_share_message, "ShortMessage"));
        data.add(new CustomShareItem("邮件", R.drawable.ic_share_mail, "Email"));
        data.add(new CustomShareItem("复制链接", R.drawable.ic_share_copy_link, "CopyLink"));
        data.add(new CustomShareItem("不喜欢", R.drawable.ic_share_dislike, "DisLike"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the system transition so only the sheet's own slide animation is visible.
        overridePendingTransition(0, 0);
        setContentView(R.layout.custom_share_activity);
        layoutMask = findViewById(R.id.layout_mask);
        layoutMask.setOnClickListener(v -> close());
        findViewById(R.id.tv_close).setOnClickListener(v -> close());
        layoutShare = findViewById(R.id.layout_share);


        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Must run before beginAnimator: it pushes the sheet down by its own height, which is the
        // start value the open animation reads.
        reCalculateHeight();
        adapter = new CustomShareAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.getDatas().addAll(data);
        recyclerView.setAdapter(adapter);

        // Five columns for the ten items gives two rows, matching the height computed in
        // reCalculateHeight.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        beginAnimator();
    }

    private void beginAnimator() {
        // Posted so the animation starts after the current onCreate pass rather than during it.
        layoutShare.post(() -> {
            ValueAnimator animator = new ValueAnimator();
            float begin = layoutShare.getTranslationY();
            animator.setFloatValues(begin, 0);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The mask becomes visible only once the sheet is fully up.
                    layoutMask.setVisibility(View.VISIBLE);
                }
            });
            animator.addUpdateListener(animation -> layoutShare.setTranslationY((Float) animation.getAnimatedValue()));
            animator.start();
        });
    }

    private void reCalculateHeight() {
        // Each column is width/5 and each row is 9/8 of that, for two rows: on a 1080-pixel-wide
        // screen 1080/5=216, /8=27, *2=54, *9=486 pixels.
        int recycleViewHeight = (int) (getResources().getDisplayMetrics().widthPixels * 1.0 / 5 / 8 * 2 * 9);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = recycleViewHeight;
        recyclerView.setLayoutParams(params);
        // Measuring unconstrained gives the sheet's natural height, used both as the hidden offset
        // and as the end value of the close animation.
        layoutShare.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        layoutShare.setTranslationY(layoutShare.getMeasuredHeight());
        closeAnimator = new ValueAnimator();
        closeAnimator.setFloatValues(0, layoutShare.getMeasuredHeight());
        closeAnimator.addUpdateListener(animation -> layoutShare.setTranslationY((Float) animation.getAnimatedValue()));
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // By now closeAnimator is null, so this finish() call falls through close() to the
                // real finish.
                finish();
            }
        });
        closeAnimator.setDuration(300);
    }

    /**
     * Returns true only the first time: the animator is started and dropped, so repeated taps or
     * finish() calls during the slide do not restart it.
     */
    private boolean close() {
        if (closeAnimator != null) {
            closeAnimator.start();
            closeAnimator = null;
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // The first call only starts the slide-out; the animation's end calls finish() again,
        // which then finishes for real with no system transition.
        if (!close()) {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        CustomShareItem item = ((CustomShareItem) o);
        // The event is posted only for the tap that started closing, so taps during the slide-out
        // are ignored.
        if (close()) {
            RxBus.getDefault().post(new ShareEvent(item.getPlatFormName()));
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        return false;
    }
}
