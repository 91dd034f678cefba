/*
 * Shows the user's five-character invitation code in a row of cells and lets them share a download
 * link that carries the code. onViewCreated opens the login screen when no one is logged in, sizes
 * the code row, colours the description and starts loadData; onResume reloads until a code has
 * arrived once, and the base class's retry reloads as well. loadData fetches the code on an IO
 * thread, fills the cells, builds a ShareHelper for the link and shows the content; an
 * UnLoginException shows a login prompt, and other errors show retry.
 */
package com.calbedor.myrb.fragment.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.exception.UnLoginException;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.impl.jf.PointUtil;
import com.calbedor.myrb.util.web.ShareHelper;
import com.calbedor.myrb.view.webcontent.WebCommentView;
import com.calbedor.trsreadpaper.base.BaseFragment;

import java.net.URLEncoder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationFragment extends BaseFragment {
    private WebCommentView comment_view;
    private ViewGroup layout_code;
    private ShareHelper shareHelper;
    /**
     * -1 means the code row has not been sized yet; once a positive cell width is stored, onDraw
     * stops resizing.
     */
    private int itemWidth=-1;
    /**
     * Set only after a valid code has filled the cells; onResume reads it to decide whether to
     * fetch again.
     */
    private boolean getCodeSuccess;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The login screen opens on top while this page keeps loading; if the fetch then fails
        // with UnLoginException, the page shows its own login prompt.
        if (!TRSUserManager.haveLogin()) {
            CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            ToastUtil.getInstance().showToast("请登录");
        }
        layout_code = $(R.id.layout_code);
        // Make the code row as tall as one code cell is wide, once its width is known
        layout_code.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if(itemWidth<=0){
                    // Only the first cell is measured; a width of 0 from a cell not yet laid out
                    // keeps itemWidth at or below 0, so the next draw tries again.
                    View view = layout_code.getChildAt(0);
                    int width = view.getWidth();
                    itemWidth = width;
                    ViewGroup.LayoutParams layoutParams = layout_code.getLayoutParams();
                    layoutParams.height = width;
                    layout_code.setLayoutParams(layoutParams);
                }
            }
        });
        comment_view = $(R.id.comment_view);
        $(R.id.tv_invitation).setOnClickListener(v->{
            invitation();
        });
        TextView tv_description = $(R.id.tv_description);
        SpannableString spannableString = new SpannableString("如下是您的邀请码,成功邀请一位好友,双方可获得100积分");
        // Indices 0 to 17 (exclusive) colour the first two clauses in the title colour, and index
        // 18 onward colours the reward clause in the primary colour, so the comma at index 17 gets
        // neither span.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_primary)),
                18, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_color)),
                0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_description.setText(spannableString);
        $(R.id.iv_back).setOnClickListener(v->{
            // Back closes the hosting activity, not just this fragment.
            getActivity().finish();
        });
        loadData();
    }

    private void invitation() {
        // Sharing does nothing until loadData has built a ShareHelper from a fetched code.
        if (shareHelper != null) {
            shareHelper.showShare("");
        }
    }

    private void loadData() {
        // Loading is shown on every fetch, including those started from onResume and retry.
        showLoading();
        PointUtil.getCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code->{
                    // The row has five cells, so any other length shows retry: "AB12" retries,
                    // while "AB12C" puts A, B, 1, 2 and C into cells 0 to 4.
                    if(code==null||code.length()!=5){
                        showRetry();
                    }else{
                        for (int i = 0; i < 5; i++) {
                            TextView child = (TextView) layout_code.getChildAt(i);
                            child.setText(code.charAt(i)+"");
                        }
                        // The nickname falls back to the user name, and the name is URL-encoded
                        // with the platform default charset before it goes into the query, so a
                        // space becomes "+".
                        String nickName = TRSUserManager.getNickName();
                        if(TextUtils.isEmpty(nickName)){
                            nickName = TRSUserManager.getUserName();
                        }
                        String shareURL ="http://portal.example:81/mygc/jtym/download/index.html?inviteCode="+code+"&userName="
                                + URLEncoder.encode(nickName);
                        // 码加载了两次（onViewCreated 与 onResume）：先释放前一个 ShareHelper
                        if (shareHelper != null) {
                            shareHelper.onDestroy();
                        }
                        shareHelper = new ShareHelper(getContext(),"",shareURL,"一起赚积分",null,null );
                        IDSUserInfo.UserBean userBean = TRSUserManager.getUserInfo().getUser();
                        // The share title is replaced with the nickname invitation line only when
                        // a user bean exists.
                        if(userBean!=null){
                            shareHelper.setTitle( userBean.getNickName()+" 邀请你使用绵阳观察客户端");
                        }
                        // Set before showContent so that later resumes do not fetch the code
                        // again.
                        getCodeSuccess = true;
                        showContent();
                    }
                },throwable->{
                    if(throwable instanceof UnLoginException){
                        // A login failure shows an empty state whose button opens the login
                        // screen, instead of a retry.
                        showEmpty("立即登录", view -> CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT));
                    }else{
                        throwable.printStackTrace();
                        showRetry();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While no code has arrived, for example after returning from the login screen, each
        // resume fetches again.
        if(!getCodeSuccess){
            loadData();
        }
    }

    @Override
    protected void retry() {
        // The base class calls this from its retry state, and it simply runs the same fetch again.
        loadData();
    }

    /** 页面关闭时释放 ShareHelper，否则它仍响应之后的分享 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
    }
}
