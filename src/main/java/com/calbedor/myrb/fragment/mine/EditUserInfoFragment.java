/*
 * Shows the signed-in user's profile and lets them change the nickname, the gender and the avatar.
 * The user bean is read once in onViewCreated, and updateUIByLoginState renders it into the
 * labels, the gender radio group and a circular Glide image; it runs again after each successful
 * change. Nickname and gender edits go through dialogs that are built once and reused. The avatar
 * goes from a bottom popup through GalleryUtil to the gallery or camera, is uploaded through
 * InteractManager, and its returned path is sent to TRSUserManager.changeHeadUrl. Each request
 * drives one SweetAlertDialog from progress to success, which closes after 800 ms, or to error,
 * which stays open; the change subscriptions go into the base class's mCompositeSubscription.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andreabaccega.widget.FormEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbedor.interact.InteractManager;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.gallery.GalleryUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.TRSBaseActivity;
import com.calbedor.myrb.util.EmojiFilter;
import com.calbedor.myrb.util.TitleBuilderUtil;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 修改用户信息（头像、昵称、性别等）
 */
public class EditUserInfoFragment extends TRSFragment {

    private static final String KEY_HEAD_URL = "key_head_url";
    private TextView tv_username;
    private TextView tv_nick_name;
    private TextView tv_sex;
    private ImageView iv_user_head;

    /**
     * The nickname dialog and the EditText inside it are built together in onViewCreated; the row
     * click fills the EditText before each show.
     */
    private MaterialDialog mNameInputDialog;
    private EditText mEtInput;
    private FormEditText mFetInput;
    private MaterialDialog mUserNameInputDialog;

    private MaterialDialog mGenderChooseDialog;
    private RadioGroup radioGroup;
    private RadioButton radioButtonMan;
    private RadioButton radioButtonWoman;
    private RadioButton radioButtonSecret;
    /**
     * This is the gender code that chooseGender sends: "1" for man, "2" for woman, "3" for secret.
     * It stays empty until the radio listener first runs.
     */
    String selectedGender = "";

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * Set once in onViewCreated; updateUIByLoginState re-reads this same object and copes with it
     * being null.
     */
    private IDSUserInfo.UserBean user;
    /**
     * Reads the group's checked id rather than checkedId; any id not listed, including -1 when
     * nothing is checked, also maps to "3".
     */
    private RadioGroup.OnCheckedChangeListener listener = (group,checkedId) ->{
        int id = group.getCheckedRadioButtonId();
        switch (id){
            case R.id.rb_man:
                selectedGender = "1";
                break;
            case R.id.rb_woman:
                selectedGender = "2";
                break;
            case R.id.rb_secret:
                selectedGender = "3";
                break;
            default:
                selectedGender = "3";
                break;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.mine_change_head, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Every later refresh reads this one object; it is not fetched again in this class.
        user = TRSUserManager.getUserInfo().getUser();
        new TitleBuilderUtil(view).setLeftImageRes(R.drawable.ic_left_back)
                .setLeftTextOrImageListener(leftClickListener);
        tv_nick_name = (TextView) $(R.id.tv_nick_name);
        $(R.id.rl_nick_name).setOnClickListener(v -> {//弹出dialog输入昵称
            if (mNameInputDialog != null) {
                // Pre-fills with the nickname, or with the user name when the nickname is null; a
                // nickname that is empty but not null is shown as empty.
                if(user.getNickName() != null) {
                    mEtInput.setText(user.getNickName());
                }else{
                    mEtInput.setText(user.getUserName());
                }
                mNameInputDialog.show();
            }
        });
        // Inflated without a parent because it becomes the dialog's custom view.
        View mInputLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.layout_input_txt, null);
        mEtInput = (EditText) mInputLayoutView.findViewById(R.id.et_input);
        // Runs once, on the text the layout starts with; text set later by the row click does not
        // move the cursor here.
        mEtInput.setSelection(mEtInput.getText().length());
        // Confirming calls changeNickName, which validates the text before anything is sent.
        mNameInputDialog = new MaterialDialog.Builder(getContext())
                .customView(mInputLayoutView, false)
                .titleColor(getResources().getColor(R.color.title_color))
                .canceledOnTouchOutside(false)
                .positiveText("确定")
                .negativeText("取消")
                .title("昵称")
                .onPositive((dialog, which) -> changeNickName())
                .build();

        tv_username = (TextView) $(R.id.tv_username);
        tv_sex = (TextView) $(R.id.tv_sex);//更改性别
        $(R.id.rl_sex).setOnClickListener(v -> {
            if (mGenderChooseDialog != null) {
                mGenderChooseDialog.show();
            }
        });
        View mGenderChooseLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_gender, null);
        // The radio group and its buttons live in the dialog's view, not the fragment's, so they
        // are found from mGenderChooseLayoutView.
        radioGroup = (RadioGroup) mGenderChooseLayoutView.findViewById(R.id.rg_gender);
        radioButtonMan = (RadioButton) mGenderChooseLayoutView.findViewById(R.id.rb_man);
        radioButtonWoman = (RadioButton) mGenderChooseLayoutView.findViewById(R.id.rb_woman);
        radioButtonSecret = (RadioButton) mGenderChooseLayoutView.findViewById(R.id.rb_secret);
        // Built once and reused. Confirming sends whatever selectedGender holds at that moment.
        mGenderChooseDialog = new MaterialDialog.Builder(getContext())//弹出dialog选择性别
                .customView(mGenderChooseLayoutView, false)
                .titleColor(getResources().getColor(R.color.title_color))
                .canceledOnTouchOutside(false)
                .positiveText("确定")
                .negativeText("取消")
                .title("性别")
                .onPositive((dialog, which) -> chooseGender())
                .build();
        // Must be attached before updateUIByLoginState below. Its radioGroup.check call fires this
        // listener, which seeds selectedGender from the stored gender. If the stored gender is not 1, 2
        // or 3, nothing is checked and selectedGender stays empty.
        radioGroup.setOnCheckedChangeListener(listener);

        iv_user_head = (ImageView) $(R.id.iv_user_head);
        $(R.id.rl_user_head).setOnClickListener(v -> showImageChoosePopupWindow());//弹出选择头像上传方式（相册 or 拍照）
        $(R.id.rl_resetting).setOnClickListener(v -> {
            // The reset row opens ResettingFragment in a full-content CommonFragmentActivity.
            CommonFragmentActivity.showFragment(getContext(), ResettingFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
        });

        // Renders the stored values into the views found above, so it has to come after all of
        // them are assigned.
        updateUIByLoginState();//显示用户原有信息
    }

    /**
     * Sends the current selectedGender code. The same progress dialog is switched to success, which
     * auto-dismisses after 800 ms, or to error, which stays up.
     */
    private void chooseGender() {

        SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("正在修改...");
        pDialog.setCancelable(false);
        pDialog.show();


        Subscription subscribe = TRSUserManager.chooseGender(selectedGender)
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // Only a successful change closes the gender dialog.
                        mGenderChooseDialog.dismiss();
                        pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("修改成功");
                        pDialog.getWindow().getDecorView().postDelayed(() -> {
                            pDialog.dismissWithAnimation();
                        }, 800);
                        // Re-renders from the user bean so the label and the radio selection show
                        // the current state.
                        updateUIByLoginState();
                    } else {
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("修改失败");
                        pDialog.setContentText(result.getDesc());
                    }
                }, throwable -> {
                    mNameInputDialog.dismiss();
                    ThrowableExtension.printStackTrace(throwable);
                    pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("程序内部错误");
                    pDialog.setContentText(throwable.getMessage());
                });
        mCompositeSubscription.add(subscribe);

    }

    private void changeNickName(){
        // Example: "  Tom  " is trimmed to "Tom". The checks then run in order (empty, over 20
        // chars, emoji), and the first one that fails shows its toast and sends nothing.
        String nickName = mEtInput.getText().toString();
        nickName = nickName.trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.getInstance().showToast("昵称不能为空");
        } else if (nickName.length()>20){
            ToastUtil.getInstance().showToast("昵称最多20个字符");
        } else if (EmojiFilter.containsEmoji(nickName)){
            ToastUtil.getInstance().showToast("昵称不支持表情");
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("正在修改...");
            pDialog.setCancelable(false);
            pDialog.show();


            Subscription subscribe = TRSUserManager.changeNickName(nickName)
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            // On success the input dialog is closed explicitly; a failed result
                            // leaves it alone.
                            mNameInputDialog.dismiss();
                            pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText("修改成功");
                            pDialog.getWindow().getDecorView().postDelayed(() -> {
                                pDialog.dismissWithAnimation();
                            }, 800);
                            updateUIByLoginState();
                        } else {
                            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("修改失败");
                            pDialog.setContentText(result.getDesc());
                        }
                    }, throwable -> {
                        mNameInputDialog.dismiss();
                        ThrowableExtension.printStackTrace(throwable);
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("程序内部错误");
                        pDialog.setContentText(throwable.getMessage());
                    });
            mCompositeSubscription.add(subscribe);
        }
    }

    /**
     * Created lazily on the first show and kept for reuse.
     */
    private PopupWindow mImageChooseWindow;

    private void showImageChoosePopupWindow() {
        // Acts as a toggle: a call while the window is already showing only dismisses it.
        if (mImageChooseWindow == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_choose_image, null);
            mImageChooseWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with outside-touchable lets a tap outside the window
            // dismiss it.
            mImageChooseWindow.setBackgroundDrawable(new BitmapDrawable());
            mImageChooseWindow.setOutsideTouchable(true);
            mImageChooseWindow.setFocusable(true);
            mImageChooseWindow.setAnimationStyle(R.style.choose_image_pop_window_anim_style);
            RelativeLayout layout_open_gallery = (RelativeLayout) popupView.findViewById(R.id.layout_open_gallery);
            RelativeLayout layout_take_photo = (RelativeLayout) popupView.findViewById(R.id.layout_take_photo);
            RelativeLayout layout_cancel = (RelativeLayout) popupView.findViewById(R.id.layout_cancel);
            layout_open_gallery.setOnClickListener(onImageClickListener);
            layout_take_photo.setOnClickListener(onImageClickListener);
            layout_cancel.setOnClickListener(onImageClickListener);
            // Every dismissal, whether by an outside tap, cancel or a choice, restores full
            // opacity after the dimming applied just before showing.
            mImageChooseWindow.setOnDismissListener(() -> {
                backgroundAlpha(1f);
            });
        } else {
            if (mImageChooseWindow.isShowing()) {
                mImageChooseWindow.dismiss();
                return;
            }
        }
        // Dims the host window to half opacity; the dismiss listener undoes it.
        backgroundAlpha(0.5f);
        // Shown at the bottom edge of the root of the activity's content view.
        mImageChooseWindow.showAtLocation(getActivity()
                .findViewById(android.R.id.content).getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each choice dismisses the popup first, which also restores the alpha, and then opens the
     * matching picker.
     */
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_open_gallery:
                    mImageChooseWindow.dismiss();
                    openAvatarGallery();
                    break;
                case R.id.layout_take_photo:
                    mImageChooseWindow.dismiss();
                    openAvatarCamera();
                    break;
                case R.id.layout_cancel:
                    mImageChooseWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only a TRSBaseActivity host is dimmed; any other host is left unchanged.
     */
    private void backgroundAlpha(float v) {
        if (getActivity() instanceof TRSBaseActivity) {
            TRSBaseActivity baseActivity = (TRSBaseActivity) getActivity();
            baseActivity.setWindowAlPha(v);
        }
    }

    /**
     * Works in two steps: the file is uploaded through InteractManager, then the path that comes
     * back is sent to changeHeadUrl. One progress dialog spans both steps and ends in success, a
     * change error or an upload error.
     */
    private void uploadAvatar(String photoPath) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("正在上传...");
        pDialog.setCancelable(false);
        pDialog.show();
        List<String> fileList = new ArrayList<>();
        fileList.add(photoPath);
        InteractManager.uploadFiles(fileList).subscribe(datasBeans ->{
            // Only one path was sent, so the first returned entry is the uploaded avatar.
            String newPhotoPath = datasBeans.get(0).getFilePath();
            Log.i("EditUserInfoFragment", "头像上传互动接口成功");
            Subscription subscription1 = TRSUserManager.changeHeadUrl(newPhotoPath)
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            mGenderChooseDialog.dismiss();
                            pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText("修改成功");
                            Log.i("EditUserInfoFragment", "头像上传IDS成功");
                            pDialog.getWindow().getDecorView().postDelayed(() -> {
                                pDialog.dismissWithAnimation();
                            }, 800);
                            updateUIByLoginState();
                        } else {
                            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("修改失败");
                            pDialog.setContentText(result.getDesc());
                        }
                    }, throwable -> {
                        mNameInputDialog.dismiss();
                        ThrowableExtension.printStackTrace(throwable);
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("程序内部错误");
                        pDialog.setContentText(throwable.getMessage());
                    });
            mCompositeSubscription.add(subscription1);
        }, throwable -> {
            // An upload failure ends here, and changeHeadUrl is never called.
            ThrowableExtension.printStackTrace(throwable);
            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("上传失败");
            pDialog.setContentText(throwable.getMessage());
        });//文件上传互动接口
    }

    /**
     * Shared by the gallery and camera pickers; only the first returned photo is used, and a null
     * or empty list shows a toast instead.
     */
    private GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                String photoPath = resultList.get(0).getPhotoPath();
                uploadAvatar(photoPath);
            }else {
                ToastUtil.getInstance().showToast("头像获取失败");
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The picker's own error message is shown unchanged.
            ToastUtil.getInstance().showToast(errorMsg);
        }
    };

    private void openAvatarGallery() {
        GalleryUtil.openAvatarGallery(getContext(), callback);
    }

    private void openAvatarCamera() {
        GalleryUtil.openAvatarCamera(getContext(), callback);
    }

    /**
     * 用户信息更改后更新UI
     */
    private void updateUIByLoginState() {
        // Empty defaults keep the split and equals calls below working when user is null; nickName
        // and headUrl can still become null from the bean.
        String nickName = "";
        String userName = "";
        String gender = "";
        String headUrl = "";
        if (user != null) {
            nickName = user.getNickName();
            gender = user.getGender() == null ? "" : user.getGender();
            userName = user.getUserName() == null ? "" : user.getUserName();//通过第三方登录后，userName形如QQ-xxxxx
            headUrl = user.getHeadUrl();
        }

        // Example: "QQ-12345" splits to ["QQ", "12345"], so the label is blanked. A name with no
        // dash, or an empty one, yields itself as the only element, so index 0 always exists.
        String[] thirdLogin = userName.split("-");
        if (thirdLogin[0].equals("QQ") || thirdLogin[0].equals("weixin") || thirdLogin[0].equals("sinaWeibo")) {//第三方登录后不显示userName
            tv_username.setText("");//name == QQ-xxxxx
        } else {
            tv_username.setText(userName);
        }
        // isEmpty also covers null. The fallback uses the raw userName, so a third-party name such
        // as "QQ-12345" is still shown as the nickname.
        if (TextUtils.isEmpty(nickName)) {
            tv_nick_name.setText(userName);
        } else {
            tv_nick_name.setText(nickName);
        }
        // Codes match the radio listener. check() also updates selectedGender through that listener; an
        // unknown code leaves the text and the selection untouched.
        if (gender.equals("2")) {
            tv_sex.setText("女");
            radioGroup.check(radioButtonWoman.getId());
        }
        if (gender.equals("1")) {
            tv_sex.setText("男");
            radioGroup.check(radioButtonMan.getId());
        }
        if (gender.equals("3")) {
            tv_sex.setText("保密");
            radioGroup.check(radioButtonSecret.getId());
        }
        // Crops the image to a circle and uses the logged-out head image both while loading and
        // when loading fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop()
                .placeholder(R.drawable.ic_unlogin_head)
                .error(R.drawable.ic_unlogin_head);
        Glide.with(getContext()).load(headUrl).apply(requestOptions).into(iv_user_head);
    }


    @Override
    public void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
