/*
 * Lets a user write a report with a phone number, up to 500 characters of text and a public flag,
 * attach up to nine images or one video, and submit it. Picked media come back through
 * onActivityResult, which replaces selectList and hands it to the grid adapter. A picked video is
 * first compressed on a background thread, and one over 50 MB is dropped. Tapping the right title
 * image runs commitReport, which checks the content field and sends non-logged-in users to login.
 * Otherwise it builds a PostBackParam from the fields and selectList, posts it and reports
 * progress in one SweetAlertDialog.
 */
package com.calbedor.myrb.fragment.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.widget.FormEditText;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.PostBackType;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.PostBackParam;
import com.calbedor.interact.param.builder.PostBackParamBuilder;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.adapter.GridImageAdapter;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.util.TitleBuilderUtil;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.RevelationEvent;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import static android.app.Activity.RESULT_OK;

public class ReportFragment extends TRSFragment {

    private FormEditText et_report_phone;
    private FormEditText et_report_content;

    /**
     * Set from the trimmed phone field in commitReport, just before the request is built.
     */
    String phone = "";

    String content = "";

    /**
     * Sent as the public flag: recomputed on each submit as "1" when the checkbox is checked and
     * "0" otherwise, so this initial value is only a default.
     */
    String arePublic = "1";

    View rl_page;

    private TextView tv_report_tip;

    private CheckBox sb_report_ispublic;

    private RecyclerView recycler_report_layout;
    private GridImageAdapter adapter;
    /**
     * Given to the adapter as its selection cap; the picker calls below pass their own literal
     * counts of 9 and 1.
     */
    private int maxSelectNum = 9;
    /**
     * The media shown in the grid, passed to the picker as the preselection and uploaded by
     * commitReport; onActivityResult replaces this reference, so adapter.setList must be called
     * again after each replacement.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Request code that tells the video picker's result apart from PictureConfig.CHOOSE_REQUEST in
     * onActivityResult.
     */
    public static final int CHOOSE_REQUEST_VIDEO = 189;
    /**
     * Character limit for the content field; the tip shows maxContentLength minus the current length.
     */
    private int maxContentLength = 500;//输入字数限制

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets up the title bar: the left text finishes the activity and the right image submits;
        // each listener also checks the view id before acting.
        new TitleBuilderUtil(view).setLeftText("取消").setRightImageRes(R.drawable.ic_report_publish)
                .setLeftTextOrImageListener(leftClickListener).setRightTextOrImageListener(rightClickListener).setMiddleTitleText("我要报料");

        et_report_phone = $(R.id.et_report_phone);
        et_report_content = $(R.id.et_report_content);
        rl_page = $(R.id.rl_page);

        tv_report_tip = $(R.id.tv_report_tip);
        // Keeps the remaining-character tip current and removes input that goes past
        // maxContentLength.
        et_report_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//变化后的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // afterTextChanged checks the overflow against this saved text.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 498 characters the tip reads 2, and after typing reaches 501 it
                // reads -1 until the overflow branch below shortens the text.
                int number = maxContentLength - s.length();
                tv_report_tip.setText("还可以输入" + number + "字");
                selectionStart = et_report_content.getSelectionStart();
                selectionEnd = et_report_content.getSelectionEnd();
                // Deletes from one before the selection start to the selection end, then resets
                // the text and cursor; setText runs this watcher again on the shorter text.
                if (temp.length() > maxContentLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_report_content.setText(s);
                    et_report_content.setSelection(tempSelection);
                }
            }
        });
        recycler_report_layout = $(R.id.recycler_report_layout);
        // The adapter calls onAddPicClickListener from its add cell and is given selectList and
        // maxSelectNum.
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recycler_report_layout.setAdapter(adapter);
        // Three columns, the same span count the pickers use.
        recycler_report_layout.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Multi-image picker with compression; selectList preselects the current media, and the
        // result comes back under PictureConfig.CHOOSE_REQUEST.
        $(R.id.iv_report_add_pic).setOnClickListener(v -> {
            PictureSelector.create(ReportFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .previewEggs(true)
                    .isGif(true)
                    .compress(true)
                    .cropCompressQuality(80)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });
        // Single-video picker: videoMinSecond and videoMaxSecond limit gallery clips to 2 to 20
        // seconds, recordVideoSecond allows 60 seconds when recording, and the result comes back
        // under CHOOSE_REQUEST_VIDEO.
        $(R.id.iv_report_add_video).setOnClickListener(v -> {
            PictureSelector.create(ReportFragment.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .maxSelectNum(1)
                    .imageSpanCount(3)
                    .previewVideo(true)
                    .isCamera(true)
                    .compress(true)
                    .cropCompressQuality(80)
                    .videoMaxSecond(20)
                    .videoMinSecond(2)
                    .recordVideoSecond(60)
                    .selectionMedia(selectList)
                    .forResult(CHOOSE_REQUEST_VIDEO);

        });
        sb_report_ispublic = $(R.id.sb_report_ispublic);
    }

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_left) {
                getActivity().finish();
            }
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_right) {
                commitReport();
            }
        }
    };

    /**
     * Written on the compression thread and read in the runOnUiThread block that the same thread
     * posts afterwards; holds the compressed path, or the picked path if compression throws.
     */
    String newVideoPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves selectList and the grid as they were; on RESULT_OK
        // the picker's list replaces selectList for both request codes.
        if (resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            switch (requestCode) {
                case CHOOSE_REQUEST_VIDEO:
                    // Only the first item is used because the video picker allows a single
                    // selection.
                    String oldVideoPath = selectList.get(0).getPath();
                    // Compressed videos are written under external storage, in a folder named
                    // after the package, then media/videos.
                    String savePathFolder = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/" + getActivity().getPackageName() + "/media/videos";

                    File f = new File(savePathFolder);
                    // mkdirs returns false when the folder already exists, so isDirectory covers
                    // that case; when neither holds, break leaves the switch without compressing
                    // or updating the adapter.
                    if (!f.mkdirs() && !f.isDirectory()) {
                        break;
                    } else {

                        // A spinner that cannot be cancelled holds the screen until the worker
                        // thread finishes.
                        ProgressDialog progressDlg = new ProgressDialog(getActivity());
                        progressDlg.setMessage("正在压缩...");
                        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDlg.setCanceledOnTouchOutside(false);
                        progressDlg.setCancelable(false);
                        progressDlg.show();
                        new Thread(() -> {

                            try {
                                newVideoPath = SiliCompressor.with(getActivity()).compressVideo(oldVideoPath, f.getAbsolutePath());
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                // On URISyntaxException the picked file is kept, so the upload
                                // goes ahead with the uncompressed video.
                                newVideoPath = oldVideoPath;
                            }
                            getActivity().runOnUiThread(() -> {
                                progressDlg.dismiss();
                                // selectList points at the compressed file (the picked one when
                                // compression failed); when the size check below fails the
                                // selection is cleared.
                                selectList.get(0).setPath(newVideoPath);
                                File file = new File(newVideoPath);
                                // The limit is 1024 * 1024 * 50 = 52,428,800 bytes: a 60 MB result
                                // clears the selection and shows a toast, while a 40 MB result is
                                // kept.
                                if (file.length() > 1024 * 1024 * 50) {
                                    ToastUtil.getInstance().showToast("文件超过50M，请重新选择");
                                    selectList.clear();
                                    adapter.setList(selectList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.setList(selectList);
                                    adapter.notifyDataSetChanged();
                                }

                            });
                        }).start();
                        break;

                    }
                // Image results go straight to the adapter; both video branches break above, so
                // they never reach this case.
                case PictureConfig.CHOOSE_REQUEST:
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Same image picker as the add-picture button, minus compress and cropCompressQuality, opened
     * from the grid adapter's add cell.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ReportFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .previewEggs(true)
                    .isGif(true)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    /**
     * Checks the fields, requires login, then uploads the report. Only the content field goes
     * through testValidity, so the phone is sent as typed, even if empty.
     */
    private void commitReport() {
        FormEditText[] allFields = {et_report_content};
        // 逐项校验
        boolean allValid = true;
        for (FormEditText field : allFields) {
            // testValidity comes first in the expression so it runs on every field even after one
            // fails.
            allValid = field.testValidity() && allValid;
        }
        if (allValid) {//发表
            phone = et_report_phone.getText().toString().trim();
            content = et_report_content.getText().toString().trim();
            // When not logged in, this opens LoginFragment and stops; nothing is queued, so the
            // user must submit again after logging in.
            if (!TRSUserManager.haveLogin()) {
                CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
                ToastUtil.getInstance().showToast("请登录");
            } else {
                List<String> fileList = new ArrayList<>();
                // Paths come from selectList, which after video compression points to the
                // compressed file.
                if (selectList != null && selectList.size() > 0) {
                    for (LocalMedia media : selectList) {
                        fileList.add(media.getPath());
                    }
                }
                // Longer than 10 characters gives the first 10 as title, so 12 characters yield 10,
                // while 10 or fewer are used whole.
                String s = content.length() > 10 ? content.substring(0, 10) : content;
                arePublic = sb_report_ispublic.isChecked() ? "1" : "0";
                // Area, city and province are fixed values, not taken from user input.
                PostBackParam param = new PostBackParamBuilder()
                        .setArea("510701") //地区
                        .setCity("510700")//市
                        .setProvince("510000")//省
                        .setContent(content)//文本内容
                        .setArePublic(arePublic) //是否公开
                        .setHtmlContent(content)//html内容，与文本内容一致
                        .setPhone(phone)//手机号
                        .setTitle(s)//标题取文本内容的前几个字
                        .setFiles(fileList)//资源文件和图片文件
                        .createPostBackParam();
                // Created here but shown only in onStart; the callbacks below turn this same
                // dialog into the success or error state.
                SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
                InteractManager.postBack(getContext(), param, PostBackType.REPROT, new InteractCallback() {
                    @Override
                    public void onStart() {
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading");
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("报料成功");
                        RecordManager.recordEvent(new RevelationEvent());
                        // After 3 seconds the dialog closes itself, and its dismiss listener
                        // finishes the activity if the fragment is still attached.
                        pDialog.getWindow().getDecorView().postDelayed(() -> pDialog.dismissWithAnimation(), 3000);
                        pDialog.setOnDismissListener(dialog -> {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        });

                    }

                    @Override
                    public void onInsideError(Throwable throwable) {
                        // On errors the dialog shows the message and the activity stays open, so
                        // the report can be sent again.
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("程序内部错误");
                        pDialog.setContentText(throwable.getMessage());
                    }

                    @Override
                    public void onRemoteError(int state, String message) {
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("服务器出错");
                        pDialog.setContentText(message);
                    }

                });
            }

        }
    }
}
