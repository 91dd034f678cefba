/*
 * Builds the user tab: it puts a logged-in or logged-out child fragment into layout_content and
 * wires night mode, Wi-Fi-only image loading, cache size and clearing, and links to reading
 * history, the user agreement, the privacy policy and invitations. The child is chosen on view
 * creation, on every resume and on each LoginOutEvent from the RxBus, so it follows login changes
 * made elsewhere. Each toggle responds to both its row and its checkbox, and each path keeps the
 * checkbox, a static status field and the stored setting in step.
 */
package com.calbedor.myrb.fragment.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.util.SpUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.fragment.mine.HaveLoginLayoutFragment;
import com.calbedor.myrb.fragment.mine.InvitationFragment;
import com.calbedor.myrb.fragment.mine.NotLoginLayoutFragment;
import com.calbedor.myrb.fragment.mine.ReadHistoryFragment;
import com.calbedor.myrb.util.SettingUtil;
import com.calbedor.myrb.util.event.LoginOutEvent;
import com.calbedor.myrb.util.ids.TRSUserManager;

import rx.Subscription;

public class MineTabFragment extends TRSFragment {
    private CheckBox sb_flow;
    private CheckBox sb_night;
    private TextView tv_clear_cache;
    /**
     * Static, so shared by all instances; onViewCreated reads both flags again from the stored
     * settings.
     */
    static boolean status_night = false;
    static boolean status_flow = false;
    /**
     * Key under which onViewCreated stores the image-loading checkbox state in SpUtil.
     */
    static final String SAVE_STATUS_FLOW = "save_status_flow";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_mine, container, false);
    }

    /**
     * Each call builds a new child fragment and replaces whatever layout_content holds;
     * commitAllowingStateLoss lets this run from the bus callback even after state has been saved,
     * and the change is lost if that state is restored.
     */
    public void changeFragmentByLoginState() {
        if (TRSUserManager.haveLogin()) {//已登录
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            HaveLoginLayoutFragment haveLoginFragment = new HaveLoginLayoutFragment();
            ft.replace(R.id.layout_content, haveLoginFragment);
            ft.commitAllowingStateLoss();

        } else {//未登录
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            NotLoginLayoutFragment notLoginLayoutFragment = new NotLoginLayoutFragment();
            ft.replace(R.id.layout_content, notLoginLayoutFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeFragmentByLoginState();
    }

    @Override
    protected void registerEvenHandler() {
        // Picks the child fragment again when the bus delivers a LoginOutEvent; the subscription
        // is kept in mCompositeSubscription.
        Subscription subscribe = RxBus.getDefault().toObserverable(LoginOutEvent.class).subscribe(loginOutEvent -> {
            changeFragmentByLoginState();
        });
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        sb_night = $(R.id.sb_night);
        // Read from the stored night-mode setting on every view creation, as status_flow below.
        status_night = SettingUtil.isNightMode(getContext());
        sb_night.setChecked(status_night);
        // A checkbox click has already toggled the box, so its new state is saved and copied into
        // status_night.
        $(R.id.sb_night).setOnClickListener(v -> {
            SettingUtil.switchNightMode(getContext(), sb_night.isChecked());
            status_night = sb_night.isChecked();
        });
        $(R.id.rl_night).setOnClickListener(v -> {
            // A row click flips status_night first, then pushes it to the checkbox and to the
            // setting.
            status_night = !status_night;
            sb_night.setChecked(status_night);
            SettingUtil.switchNightMode(getContext(), sb_night.isChecked());
        });

        $(R.id.rl_read_history).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), ReadHistoryFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
        });

        sb_flow = $(R.id.sb_flow);
        // Uses the library's SettingUtil, not the app's SettingUtil used for night mode.
        status_flow = com.calbedor.library.util.SettingUtil.getOnlyWifiLoadImg(getContext());
        sb_flow.setChecked(status_flow);
        $(R.id.rl_flow).setOnClickListener(v -> {
            status_flow = !status_flow;
            sb_flow.setChecked(status_flow);
            com.calbedor.library.util.SettingUtil.setOnlyWifiLoadImg(getActivity(), sb_flow.isChecked());
        });
        $(R.id.sb_flow).setOnClickListener(v -> {
            com.calbedor.library.util.SettingUtil.setOnlyWifiLoadImg(getActivity(), sb_flow.isChecked());
            status_flow = sb_flow.isChecked();
        });

        // Saves the starting image-loading state once per view creation; later toggles do not
        // update this key.
        SpUtil.putBoolean(getContext().getApplicationContext(), SAVE_STATUS_FLOW, sb_flow.isChecked());
        tv_clear_cache = $(R.id.tv_clear_cache);
        // The cache size is computed asynchronously and shown formatted; clearing sets the label
        // to 0B when the completion callback runs.
        com.calbedor.library.util.SettingUtil.countDirSizeTask(result -> {
            tv_clear_cache.setText(com.calbedor.library.util.SettingUtil.formatFileSize(result));
        });

        $(R.id.rl_clear_cache).setOnClickListener(v -> {
            com.calbedor.library.util.SettingUtil.clearAppCache(() -> {
                ToastUtil.getInstance().showToast("清除成功");
                tv_clear_cache.setText("0B");
            });
        });
        $(R.id.rl_user_licence).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getActivity(), WebContentFragment.class, "用户协议", CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url", "http://portal.example:81/app/license/");
        });
        $(R.id.rl_privacy_policy).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getActivity(), WebContentFragment.class, "隐私政策", CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url", "http://portal.example:81/app/privacy/");
        });
        $(R.id.rl_invite).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), InvitationFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
        });
        // Also called from onResume, so the child fragment is set when the view is first built as
        // well as on each return.
        changeFragmentByLoginState();
    }
}
