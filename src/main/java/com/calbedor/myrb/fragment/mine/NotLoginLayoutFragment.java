/*
 * Shows the placeholder profile header used while no one is logged in: a round default avatar, a
 * prompt to log in and a settings button. Tapping the header opens the login screen, and tapping
 * the settings icon opens the settings screen, both full-screen through CommonFragmentActivity. A
 * badge keyed to the settings entry is bound to the settings icon when the view is created and
 * unbound when the view is destroyed.
 */
package com.calbedor.myrb.fragment.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.util.SettingUtil;
import com.zgh.trsbadge.Badge;
import com.zgh.trsbadge.BadgeManager;

/**
 * 未登录布局
 */
public class NotLoginLayoutFragment extends TRSFragment {

    private Badge badgeSetting;
    private ImageView iv_user_head;
    private TextView tv_nick_name;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The view_holder view is handed to ImmersionBar as the title bar, and status bar text is
        // dark only when night mode is off.
        ImmersionBar.with(this)
                .titleBar(R.id.view_holder)
                .statusBarDarkFont(!SettingUtil.isNightMode(getActivity()))
                .init();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_not_login_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_user_head = (ImageView) $(R.id.iv_user_head);
        // The default avatar is circle-cropped to form a round head image.
        Glide.with(getContext())
                .load(R.drawable.ic_unlogin_head)
                .apply(new RequestOptions().circleCrop())
                .into(iv_user_head);
        tv_nick_name = (TextView) $(R.id.tv_nick_name);
        tv_nick_name.setText("点击登录账号");

        $(R.id.rl_login).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "",
                    CommonFragmentActivity.ShowType.FULL_CONTENT);
        });
        // The returned Badge is kept so the same binding can be released in onDestroyView.
        badgeSetting = BadgeManager.bindView("设置", $(R.id.iv_setting));
        $(R.id.iv_setting).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), SettingFragment.class, "",
                    CommonFragmentActivity.ShowType.FULL_CONTENT);
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinds the badge bound in onViewCreated, so it no longer refers to the destroyed icon
        // view.
        badgeSetting.unBindView();
    }

}
