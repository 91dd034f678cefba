/*
 * Shows paged comments for one document named by fragment arguments and posts new comments or
 * replies through InteractManager from a bottom dialog. KEY_TOP_SIZE switches between two modes.
 * With a positive value the fragment is a compact hot-comments block: its page size is topSize,
 * results are cut to that many, load-more and refresh are turned off, and a link opens
 * NewsHotCommentListFragment. Otherwise it is the full list, with a back button and a comment
 * entry. replayCommentId is shared between onReplay and the submit handler and decides whether a
 * post is a reply. onCreate builds the dialog, so mEditTextComment exists before any reply tap.
 */
package com.calbedor.myrb.fragment.news;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.DocCommentItem;
import com.calbedor.interact.bean.PageDatasBean;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.AddCommentParam;
import com.calbedor.interact.param.GetCommentListParam;
import com.calbedor.interact.param.builder.AddCommentParamBuilder;
import com.calbedor.interact.param.builder.GetCommentListParamBuilder;
import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.provider.news.DocCommentProvider;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;
import com.calbedor.trsreadpaper.util.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @Description：新闻评论列表
 */
public class NewsCommentListFragment extends TRSListFragment implements DocCommentProvider.ReplayCommentListener {
    /**
     * Argument keys. The top size is passed as a string and parsed in onCreate.
     */
    public static final String KEY_DOC_ID = "key_doc_id";
    public static final String KEY_DOC_TITLE = "key_doc_title";
    public static final String KEY_DOC_URL = "key_doc_url";
    public static final String KEY_TOP_SIZE = "key_top_size";

    /**
     * Starts at the largest int so paging is not limited before the first response, and is then
     * replaced by the server's total page count.
     */
    private int pageTotal = Integer.MAX_VALUE;
    private String docId;
    private String docUrl;
    private String docTitle;
    /**
     * "0" posts a top-level comment. onReplay sets a parent id, and a successful post or closing
     * the box resets it to "0".
     */
    private String replayCommentId = "0";
    /**
     * Stays -1 when the argument is missing or not a number. Only values above 0 turn on
     * hot-comment mode.
     */
    private int topSize = -1;


    private Dialog dialog;
    private EditText mEditTextComment;
    private TextView submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of id, title or URL is empty, a toast shows what was received and the activity is
        // finished, but the rest of onCreate still runs.
        docId = getArguments().getString(KEY_DOC_ID, "");
        docTitle = getArguments().getString(KEY_DOC_TITLE, "");
        docUrl = getArguments().getString(KEY_DOC_URL, "");
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(docTitle) || TextUtils.isEmpty(docUrl)) {
            ToastUtil.getInstance().showToast("参数不完整 [id=" + docId + ",title=" + docTitle + ",url" + docUrl + "]");
            getActivity().finish();
        }

        // A value such as "5" gives topSize 5. Text that is not a number is logged and leaves the
        // default -1.
        String str = getArguments().getString(KEY_TOP_SIZE, "-1");
        try {
            topSize = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built here rather than on first use because onReplay writes to mEditTextComment, which
        // only exists once the dialog has been created.
        createDialog();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_news_comment_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Hot-comment mode hides the top bar and the comment entry and shows the heading and a
        // link to the full hot-comment list for the same document.
        if (topSize > 0) {
            view.findViewById(R.id.top_bar).setVisibility(View.GONE);
            view.findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_comment).setVisibility(View.GONE);

            view.findViewById(R.id.tv_more_comment).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_more_comment).setOnClickListener(view1 -> {
                CommonFragmentActivity.showFragment(getContext(), NewsHotCommentListFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT,
                        KEY_DOC_ID, docId, KEY_DOC_TITLE, docTitle, KEY_DOC_URL, docUrl
                );
            });

            // Only one block of top comments is shown, so paging is off.
            mSmartLayout.setEnableLoadmore(false);
        } else {
            // Full mode: back closes the host activity and the comment button opens the input
            // dialog.
            view.findViewById(R.id.ic_back).setOnClickListener(view1 -> getActivity().finish());
            view.findViewById(R.id.tv_comment).setOnClickListener(o -> showCommentEditBox());
        }
    }

    @Override
    public void onLoad(int pageIndex) {
        // Page size is topSize in hot mode and 15 otherwise. For example, topSize 3 on the first
        // page sends pageIndex "1" and pageSize "3".
        GetCommentListParam param = new GetCommentListParamBuilder().setPageIndex(pageIndex + "").setPageSize(topSize > 0 ? topSize + "" : 15 + "").setWcmId(docId).createGetCommentListParam();
        InteractManager.getNewsCommentList(getContext(), param, new InteractCallback<PageDatasBean<DocCommentItem>>() {
            @Override
            public void onSuccess(PageDatasBean<DocCommentItem> result) {
                List<DocCommentItem> list = result.getData();
                pageTotal = result.getPageInfo().getTotalPages();

                //如果是热评，要进行截取
                if (topSize > 0) {
                    // If the server returns more items than topSize, the extras are cut: 5 items
                    // with topSize 3 drop the items at positions 3 and 4. removeAll matches by
                    // equals, so any kept item equal to a removed one also goes.
                    if (list.size() > topSize) {
                        List<DocCommentItem> needRemoveList = new ArrayList<>();
                        for (int i = topSize; i < list.size(); i++) {
                            needRemoveList.add(list.get(i));
                        }
                        list.removeAll(needRemoveList);
                    }
                }
                // In hot mode refresh is turned off after the first successful load.
                if (topSize > 0) {
                    mSmartLayout.setEnableRefresh(false);
                }
                onLoadSuccess(pageIndex, list);
            }

            @Override
            public void onInsideError(Throwable e) {
                onLoadError(pageIndex, (Exception) e);
            }

            @Override
            public void onRemoteError(int code, String msg) {
                // Server errors are wrapped so the parent's error handling gets an Exception with
                // the server message.
                onLoadError(pageIndex, new Exception(msg));
            }
        });
    }

    @Override
    public void onLoadEmpty() {
        super.onLoadEmpty();
        // An empty hot-comment block also hides the link to more comments.
        if (topSize > 0) {
            getView().findViewById(R.id.tv_more_comment).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getPageTotal() {
        return pageTotal;
    }

    @Override
    protected List getPreLoadData() {
        return null;
    }

    @Override
    protected boolean isNeedRefresh() {
        return true;
    }

    /**
     * Pages here are counted from 1, which matches the pageIndex sent in onLoad.
     */
    @Override
    protected int getInitPageIndex() {
        return 1;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        DocCommentProvider provider = new DocCommentProvider();
        // Replies are wired up only when topSize is negative, so a top size of 0 shows the full
        // list without reply taps.
        if (topSize < 0) {
            provider.setReplayCommentListener(this);
        }
        adapter.register(DocCommentItem.class, provider);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setPadding(AppUtil.dip2px(getContext(), 10));
        return decoration;
    }

    @Override
    public void onReplay(DocCommentItem item) {
        // Opens the input box aimed at this comment. The parent id stays set until a comment is
        // posted successfully or the box is closed.
        showCommentEditBox();
        mEditTextComment.setHint("回复" + item.getCommentUser() + ":");
        // Turned into a string to be sent as the parent id on the next submit.
        replayCommentId = item.getId() + "";
    }


    private void showCommentEditBox() {
        // The dialog is normally built in onCreate. This check only rebuilds it when it is still
        // null.
        if (dialog == null) {
            createDialog();
        }

        dialog.show();
    }

    /**
     * Bottom-anchored dialog at full width and content height. It sets mEditTextComment and
     * submit, which the submit handler, onReplay and hideInput rely on.
     */
    private void createDialog() {
        dialog = new Dialog(getContext(), R.style.dialog_comment);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_comment, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        mEditTextComment = (EditText) contentView.findViewById(R.id.edit_comment);
        submit = (TextView) contentView.findViewById(R.id.btn_commit);
        submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Input is trimmed first, so text made only of spaces counts as empty. Text longer
                // than 500 characters is rejected, for example a comment of 501.
                String comment = mEditTextComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.getInstance().showToast("评论不能为空");
                    return;
                }
                if (comment.length() > 500) {
                    ToastUtil.getInstance().showToast("评论最多500字");
                    return;
                }
                AddCommentParam param = new AddCommentParamBuilder()
                        .setDocId(docId).setCommentContent(comment).setDocumentTitle(docTitle).setDocumentUrl(docUrl).setSuperParentId(replayCommentId).createCommentParam();
                InteractManager.addComment(getContext(), param, new InteractCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // After a post succeeds the reply target, text and hint are reset so the
                        // next post is a new top-level comment.
                        replayCommentId = "0";
                        mEditTextComment.setText("");
                        mEditTextComment.setHint("写点什么吧...");
                        hideInput();
                        dialog.dismiss();
                        ToastUtil.getInstance().ok().showToast("评论成功");
                    }

                    @Override
                    public void onInsideError(Throwable e) {
                        ToastUtil.getInstance().showToast("评论失败[" + e.getMessage() + "]");
                    }

                    @Override
                    public void onRemoteError(int code, String message) {
                        ToastUtil.getInstance().showToast("评论失败[" + message + "]");
                    }

                    @Override
                    public void needLogin() {
                        ToastUtil.getInstance().showToast("请登录");
                        CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
                    }
                });

            }
        });
        // Closing drops the reply target but keeps any typed text in the box.
        contentView.findViewById(R.id.btn_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideInput();
                replayCommentId = "0";
                mEditTextComment.setHint("说点什么吧...");
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the keyboard attached to the comment box's window. It is called before the dialog is
     * dismissed.
     */
    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEditTextComment.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
