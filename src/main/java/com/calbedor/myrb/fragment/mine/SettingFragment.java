package com.calbedor.myrb.fragment.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.util.TitleBuilderUtil;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.font.ScaleSelectorPopupWindow;
import com.zgh.trsbadge.Badge;
import com.zgh.trsbadge.BadgeManager;
import com.zgh.trsbadge.BadgeType;

public class SettingFragment extends TRSFragment implements FontSizePopupWindow.OnFontSizeChangeListener {
    private View view;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TextView tv_essay_font;
    ScaleSelectorPopupWindow fontSizeWindow;
    private CheckBox sb_receive_msg;
    /**
     * Mirrors whether JPush is running; a click on the row flips it.
     */
    boolean push_status = false;
    private Badge badgeAboutUs;
    /**
     * 左侧按键的监听器
     */
    private View.OnClickListener leftClickListener = v -> {
        if (v.getId() == R.id.iv_left) {
            getActivity().finish();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_setting, container, false);
        sharedPreferences = getActivity().getSharedPreferences("fontSize", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //设置头部
        new TitleBuilderUtil(view)
                .setLeftImageRes(R.drawable.ic_left_back)
                .setLeftTextOrImageListener(leftClickListener)
                .setMiddleTitleText("设置");
        //文章字体
        $(R.id.rl_essay_font).setOnClickListener(v -> {
            // Set here, before the popup opens, because onFontSizeChange writes to this field and
            // is reached only from the popup. The tv_essay_font lookup at the end of onViewCreated
            // is a local variable and does not set the field.
            tv_essay_font = $(R.id.tv_essay_font);
            popFontSelector();
        });
        sb_receive_msg = $(R.id.sb_receive_msg);
        // Read each time the view is created, so it reflects JPush's current state rather than a
        // stored flag.
        push_status = !JPushInterface.isPushStopped(getContext().getApplicationContext());
        $(R.id.rl_receive_msg).setOnClickListener(v -> {
            push_status = !push_status;
            // When the checked state changes, setChecked also fires the listener set below, so
            // setAcceptPush is reached from both paths with the same value.
            sb_receive_msg.setChecked(push_status);
            setAcceptPush(getContext(), sb_receive_msg.isChecked());
        });

        //收取推送
        sb_receive_msg.setChecked(push_status);
        // The listener is attached after the initial setChecked, so restoring the current state on
        // creation does not call JPush.
        sb_receive_msg.setOnCheckedChangeListener((buttonView, isChecked) -> setAcceptPush(getContext(), sb_receive_msg.isChecked()));
        //意见反馈
        $(R.id.rl_suggestion_back).setOnClickListener(v -> CommonFragmentActivity.showFragment(getContext(), SuggestFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT));
        //版权声明
        $(R.id.rl_copyright_state).setOnClickListener(v -> CommonFragmentActivity.showFragment(getContext(), WebContentFragment.class, "版权声明"
                , CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url",
                "http://news.example:81/mygc/jtym/license/index.html"));
        TextView tv_version_name = $(R.id.tv_version_name);

        try {
            // Flag 0 asks for no extra package details. The catch only leaves the version label
            // empty.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tv_version_name.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tv_version_name.setText("");
        }

        // Number and dot badges get separate margins so each sits correctly on the row.
        badgeAboutUs = BadgeManager.bindView("关于我们", $(R.id.rl_about_us));
        badgeAboutUs.setBadgeMargin(BadgeType.BADGE_TYPE_NUMBER, 0, 17, 30, 0);
        badgeAboutUs.setBadgeMargin(BadgeType.BADGE_TYPE_DOT, 0, 14, 30, 0);

        $(R.id.rl_about_us).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), WebContentFragment.class, "关于我们"
                    , CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url",
                    "http://news.example:81/mygc/jtym/about/index.html");
            // Marking the badge read after the page opens clears it for later visits.
            badgeAboutUs.read();
        });

        View ll_login_out = $(R.id.ll_login_out);
        // The login state is checked once per view creation; logging out also finishes the
        // activity.
        if (TRSUserManager.haveLogin()) {
            ll_login_out.setVisibility(View.VISIBLE);
            $(R.id.tv_login_out).setOnClickListener(v -> {
                TRSUserManager.loginOut();
                getActivity().finish();
            });
        } else {
            ll_login_out.setVisibility(View.GONE);
        }
        TextView tv_essay_font = $(R.id.tv_essay_font);
        tv_essay_font.setText(FontSize.getFontSizeFromSP(getContext()).getName());
    }

    public static boolean getAcceptPush(Context ctx) {
        // Reads a stored preference that defaults to true. It is separate from the JPush state
        // that onViewCreated uses.
        return SpUtil.getBoolean(ctx, "AcceptPush", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        badgeAboutUs.unBindView();
    }

    public static void setAcceptPush(Context ctx, boolean isAccept) {
        if (isAccept) {
            JPushInterface.resumePush(ctx.getApplicationContext());
        } else {
            JPushInterface.stopPush(ctx.getApplicationContext());
        }
    }

    /**
     * 点击字体大小按钮的时候将浮窗显示出来
     */
    private void popFontSelector() {
        FontSize defaultFontSize = FontSize.getFontSizeFromSP(getContext());
        // The index from the selector is used as a position in FontSize.values(), so
        // FONT_SIZE_LIST must list sizes in the same order for the chosen size to match.
        fontSizeWindow = new ScaleSelectorPopupWindow(getContext(), FontSize.FONT_SIZE_LIST, defaultFontSize.getIndex(), (index, value) -> {
            this.onFontSizeChange(FontSize.values()[index]);
        });
        // The window is dimmed to 0.7 while the popup shows, and the dismiss listener restores
        // full opacity.
        fontSizeWindow.setOnDismissListener(() -> AppUtil.setWindowAlPha(getContext(), 1.0f));
        AppUtil.setWindowAlPha(getContext(), 0.7f);
        fontSizeWindow.show(this.getActivity().getWindow().getDecorView());
    }

    @Override
    public void onFontSizeChange(FontSize fontSize) {
        tv_essay_font.setText(fontSize.getName());
        // Saving means later calls to FontSize.getFontSizeFromSP, including the one on the next
        // view creation, return this size.
        FontSize.saveToSP(getContext(), fontSize);
    }
}
