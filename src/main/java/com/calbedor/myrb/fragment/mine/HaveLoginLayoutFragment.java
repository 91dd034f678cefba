/*
 * Shows the logged-in user's header (nickname or user name, round avatar), point total, and
 * comment, report and collect counts, with badges on those three entries and on settings.
 * onViewCreated binds views, wires taps that open full-screen fragments through
 * CommonFragmentActivity, then runs loadData and updateUI; onResume runs both again, and an RxBus
 * login event refreshes the header. loadData fetches the point total on an IO thread and posts it
 * on the main thread through pointSubscription, and separately asks InteractManager for the three
 * counts. Both methods return early until their views are bound, so calls before onViewCreated
 * have no effect. onDestroyView unbinds the badges and cancels the pending point request.
 */
package com.calbedor.myrb.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.PersonCountInfo;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.GetPersonalParam;
import com.calbedor.interact.param.builder.GetPersonalBuilder;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.util.AppUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.exception.UnLoginException;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.util.SettingUtil;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.impl.jf.PointUtil;
import com.calbedor.myrb.util.recorde.impl.jf.bean.PointRecordResult;
import com.zgh.trsbadge.Badge;
import com.zgh.trsbadge.BadgeManager;
import com.zgh.trsbadge.BadgeType;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//已登录状态的风格布局
public class HaveLoginLayoutFragment extends TRSFragment {

    /**
     * List badges are marked read when their entry is tapped; all four badges are bound in
     * onViewCreated and unbound in onDestroyView.
     */
    private Badge badgeCollectList;
    private Badge badgeQuestionList;
    private Badge badgeCommentList;
    private Badge badgeSetting;
    /**
     * Stays null until onViewCreated binds it, and loadData uses that null as its signal to do
     * nothing.
     */
    private TextView tv_integrate;
    private TextView iv_comment_num;
    private TextView iv_sign;
    private TextView iv_question_num;
    private TextView iv_collect_num;
    private ImageView iv_user_head;
    /**
     * Bound in onViewCreated; updateUI returns early while it is still null.
     */
    private TextView tv_nick_name;
    private NewsBean newsBean = new NewsBean();
    /**
     * The in-flight point-total request; it is replaced on each logged-in loadData call and
     * cancelled in onDestroyView, and is null before the first such call.
     */
    private Subscription pointSubscription;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text is used only outside night mode, and view_holder is passed as the
        // title bar so the header sits below the status bar.
        ImmersionBar.with(this)
                .titleBar(R.id.view_holder)
                .statusBarDarkFont(!SettingUtil.isNightMode(getActivity()))
                .init();
    }

    @Override
    protected void registerEvenHandler() {
        Subscription userLoginEvent = RxBus.getDefault()
                .toObserverable(TRSUserManager.UserLoginEvent.class)
                .subscribe(event -> {
                    // A login event can arrive while no view exists; it is then handed to
                    // awaitEvent instead of updating widgets that are not bound.
                    if (getView() == null) {
                        awaitEvent(event);
                    } else {
                        updateUI();
                    }
                });
        mCompositeSubscription.add(userLoginEvent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_have_login_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("HaveLoginLayoutFragment", " onViewCreated");
        tv_integrate = $(R.id.tv_integrate);
        iv_comment_num = $(R.id.iv_comment_num);
        // Each list entry gets a number badge keyed by its label and offset by 2 dp; a tap opens
        // the full-screen list first and then marks that badge read.
        badgeCommentList = BadgeManager.bindView("评论列表", $(R.id.ll_comment));
        badgeCommentList.setBadgeMargin(BadgeType.BADGE_TYPE_NUMBER, AppUtil.dip2px(getContext(), 2));
        $(R.id.ll_comment).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), MyCommentsFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            badgeCommentList.read();
        });
        iv_question_num = $(R.id.iv_question_num);
        badgeQuestionList = BadgeManager.bindView("报料列表", $(R.id.ll_question));
        badgeQuestionList.setBadgeMargin(BadgeType.BADGE_TYPE_NUMBER, AppUtil.dip2px(getContext(), 2));
        $(R.id.ll_question).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), MyReportFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            badgeQuestionList.read();
        });
        iv_collect_num = $(R.id.iv_collect_num);
        badgeCollectList = BadgeManager.bindView("收藏列表", $(R.id.ll_collect));
        badgeCollectList.setBadgeMargin(BadgeType.BADGE_TYPE_NUMBER, AppUtil.dip2px(getContext(), 2));
        $(R.id.ll_collect).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), MyCollectFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            badgeCollectList.read();
        });
        $(R.id.tv_earn_integral).setOnClickListener(v -> {
            // The dialog is shown through the child fragment manager, so it belongs to this
            // fragment rather than to the activity.
            new MakePointDialogFragment().show(getChildFragmentManager(), "");
        });
        $(R.id.tv_integrate).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), PointRecordFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
        });
        $(R.id.ll_sign).setOnClickListener(v -> {
            // The page URL and the full-screen flag are passed to WebContentFragment as string
            // extras; the flag is "true" as text.
            CommonFragmentActivity.showFragment(getContext(), WebContentFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT,
                    "news_url", "http://portal.example:81/sign/index.html",
                    "key_news_full_screen", Boolean.TRUE.toString());
        });
        badgeSetting = BadgeManager.bindView("设置", $(R.id.iv_setting));
        // Settings uses a dot badge with explicit margins instead of the number badges on the list
        // entries.
        badgeSetting.setBadgeMargin(BadgeType.BADGE_TYPE_DOT, 0, 2, 4, 0);
        $(R.id.iv_setting).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), SettingFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
        });
        iv_user_head = $(R.id.iv_user_head);
        // The user is read once, when the view is created, so both profile tap handlers check this
        // snapshot until the view is rebuilt.
        IDSUserInfo.UserBean user = TRSUserManager.getUserInfo().getUser();
        $(R.id.iv_user_head).setOnClickListener(v -> {
            if (user == null || user.getUserName() == null) return;
            String[] thirdLogin = user.getUserName().split("-");//判断用户名第一位判断此登录方式
            // The part of the user name before the first "-" marks the login source: "weixin-abc"
            // gives "weixin" and the tap does nothing, while "alice" splits to ["alice"] and opens
            // the profile editor.
            if (!thirdLogin[0].equals("QQ") &&
                    !thirdLogin[0].equals("weixin") &&
                    !thirdLogin[0].equals("sinaWeibo")) {
                CommonFragmentActivity.showFragment(getContext(), EditUserInfoFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            }
        });
        tv_nick_name = $(R.id.tv_nick_name);
        // Same rule as the avatar: only accounts whose prefix is not QQ, weixin or sinaWeibo reach
        // the editor.
        $(R.id.tv_nick_name).setOnClickListener(v -> {
            if (user == null || user.getUserName() == null) return;
            String[] thirdLogin = user.getUserName().split("-");
            if (!thirdLogin[0].equals("QQ") &&
                    !thirdLogin[0].equals("weixin") &&
                    !thirdLogin[0].equals("sinaWeibo")) {
                CommonFragmentActivity.showFragment(getContext(), EditUserInfoFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            }
        });
        // onResume follows onViewCreated, so on first display both calls run twice, and the second
        // loadData cancels the first point request.
        loadData();
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        badgeCollectList.unBindView();
        badgeSetting.unBindView();
        badgeQuestionList.unBindView();
        badgeCommentList.unBindView();
        // Cancelling stops a late point result from writing into a view that has been destroyed.
        if (pointSubscription != null) pointSubscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("HaveLoginLayoutFragment", " onResume");
        loadData();
        updateUI();
    }

    private void loadData() {
        // Also skipped when logged out, which leaves the shown total and counts as they were.
        if (tv_integrate == null) return;
        if (TRSUserManager.haveLogin()) {
            // Only the newest request may write the total, so the previous one is cancelled before
            // starting another.
            if (pointSubscription != null) pointSubscription.unsubscribe();
            pointSubscription = PointUtil.getPointRecord()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            PointRecordResult recordResult = result.getDatas();
                            // A total of 120 is shown as "积分120"; a result that is not successful
                            // leaves the text unchanged.
                            tv_integrate.setText("积分" + recordResult.getTotalPoint());
                        }
                    }, throwable -> {
                        if (throwable instanceof UnLoginException) {
                            if (TRSUserManager.haveLogin()) {

                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    });
            GetPersonalParam param = new GetPersonalBuilder().createGetPersonalParamParam();
            InteractManager.getPersonalCountInfo(getContext(), param, new InteractCallback<PersonCountInfo>() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onSuccess(PersonCountInfo data) {
                    String totaLreply = data.getTOTALCOMMENT();
                    String totaLcollect = data.getTOTALCOLLECT();
                    String totaLmail = data.getTOTALMAIL();
                    iv_comment_num.setText("" + totaLreply);
                    // The mail total is the figure shown on the report entry, beside the comment
                    // and collect totals.
                    iv_question_num.setText("" + totaLmail);
                    iv_collect_num.setText("" + totaLcollect);
                }

                @Override
                public void onInsideError(Throwable e) {

                }

                @Override
                public void onRemoteError(int code, String msg) {
                    Throwable throwable = new Exception(msg);
                }

                @Override
                public void needLogin() {
                    // A server reply that requires login ends the local session.
                    TRSUserManager.loginOut();
                }

            });
        }
    }

    @SuppressLint("CheckResult")
    private void updateUI() {
        if (tv_nick_name == null) return;
        if (TRSUserManager.haveLogin()) {
            IDSUserInfo.UserBean user = TRSUserManager.getUserInfo().getUser();
            // All three start empty, so a missing user bean leaves the name blank and gives Glide
            // an empty head URL.
            String nickName = "";
            String userName = "";
            String headUrl = "";
            if (user != null) {
                nickName = user.getNickName();
                userName = user.getUserName();
                headUrl = user.getHeadUrl();
            }
            // The nickname wins; when it is null or empty the user name is shown instead.
            if (TextUtils.isEmpty(nickName)) {
                tv_nick_name.setText(userName);
            } else {
                tv_nick_name.setText(nickName);
            }
            RequestOptions requestOptions = new RequestOptions();
            // The avatar is cropped to a circle, and the logged-out head image serves as both
            // placeholder and error image.
            requestOptions.circleCrop()
                    .placeholder(R.drawable.ic_unlogin_head)
                    .error(R.drawable.ic_unlogin_head);
            Glide.with(getContext()).load(headUrl).apply(requestOptions).into(iv_user_head);
        }
    }
}
