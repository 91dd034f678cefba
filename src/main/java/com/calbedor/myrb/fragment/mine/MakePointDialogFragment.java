/*
 * Asks for an invitation code in a custom dialog. Confirming sends the code through
 * PointUtil.useInvitationCode on an io thread with a progress dialog; on success it posts AddPoint
 * on RxBus and closes the dialog. The constructor only configures the base MYCustomDialogFragment:
 * the confirm action, a hook that binds et_code once the custom layout exists, the texts and
 * layout, and a 250 dp width. Each request is added to compositeSubscription, which is
 * unsubscribed in onDestroy.
 */
package com.calbedor.myrb.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.R;
import com.calbedor.myrb.exception.UnLoginException;
import com.calbedor.myrb.fragment.common.MYCustomDialogFragment;
import com.calbedor.myrb.util.recorde.impl.jf.AddPoint;
import com.calbedor.myrb.util.recorde.impl.jf.PointUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MakePointDialogFragment extends MYCustomDialogFragment {
    public MakePointDialogFragment() {
        setActionListener(() -> {

            // The check is on untrimmed text, so a code made only of spaces is sent.
            if (TextUtils.isEmpty(et_code.getText().toString())){
                ToastUtil.getInstance().showToast("邀请码不能为空");
            } else {
                // mProgressDialog is built in onActivityCreated, so the confirm action relies on that
                // having run.
                mProgressDialog.show();
                Subscription subscribe = PointUtil.useInvitationCode(et_code.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            mProgressDialog.dismiss();
                            if (result.isSuccess()){
                                // The "+100" in the toast is fixed text and is not read from the
                                // result.
                                ToastUtil.getInstance().custom(R.drawable.ic_integrate).showToast("使用邀请码成功 积分+100");
                                RxBus.getDefault().post(new AddPoint());
                                this.dismiss();
                            } else {
                                ToastUtil.getInstance().showToast(result.getMessage());
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            mProgressDialog.dismiss();
                            // Not being logged in gets its own prompt; every other failure is
                            // shown as a busy server.
                            if (throwable instanceof UnLoginException){
                                ToastUtil.getInstance().showToast("请登录后使用邀请码");
                            } else {
                                ToastUtil.getInstance().showToast("服务器忙 请稍后再试");
                            }
                        });
                compositeSubscription.add(subscribe);
            }
        });
        // The confirm action reads et_code, so this hook must have run before confirm is pressed.
        setCustomViewInitListener(customView -> et_code = ((EditText) customView.findViewById(R.id.et_code)));
        // Title, empty content, cancel and confirm labels, and the layout that holds et_code.
        setWarringInfo(new WarringInfo(
                "填写邀请码","","取消","确定", R.layout.layout_make_point
        ));
        setWidth(AppUtil.dip2px(MYApp.app(),250));
    }

    EditText et_code;
    private MaterialDialog mProgressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressDialog= new MaterialDialog.Builder(getActivity())
                .progress(true,0)
                .progressIndeterminateStyle(true)
                .canceledOnTouchOutside(false)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.unsubscribe();
    }

    /**
     * Field initializers run before the constructor body, so this exists before any confirm can
     * add to it.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();
}
