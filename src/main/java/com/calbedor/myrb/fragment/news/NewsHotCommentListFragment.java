/*
 * Shows a document's hot comments as a paged list and lets the user post a comment or a reply from
 * a bottom dialog. onCreate reads the document id, title, url and an optional top size from the
 * arguments, and the sign of topSize picks the mode. A positive value gives a compact first-page
 * view with a link to a full copy of this fragment. Otherwise the full view gets a back button and
 * a comment box. onLoad fetches pages of ten through InteractManager, prepends title rows and
 * topic comments on the first page, and hands the list to TRSListFragment. The dialog's submit
 * sends the text with replayCommentId, which onReplay sets for replies.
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
import com.calbedor.interact.bean.HotCommentPageDatasBean;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.AddCommentParam;
import com.calbedor.interact.param.GetHotCommentListParam;
import com.calbedor.interact.param.builder.AddCommentParamBuilder;
import com.calbedor.interact.param.builder.GetHotCommentListParamBuilder;
import com.calbedor.interact.util.PhoneInfoHelper;
import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.bean.CommentTitleBean;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.provider.news.DocCommentProvider;
import com.calbedor.myrb.provider.news.TitleProvider;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;
import com.calbedor.trsreadpaper.util.NoDoubleClickListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements the reply listener so DocCommentProvider rows can open the comment dialog aimed at
 * one comment, but registerTypes attaches it only when topSize is negative.
 */
public class NewsHotCommentListFragment extends TRSListFragment implements DocCommentProvider.ReplayCommentListener {
    public static final String KEY_DOC_ID = "key_doc_id";
    public static final String KEY_DOC_TITLE = "key_doc_title";
    public static final String KEY_DOC_URL = "key_doc_url";
    /**
     * The top size travels as a string and is parsed in onCreate, and a missing key yields "-1".
     */
    public static final String KEY_TOP_SIZE = "key_top_size";


    private String docId;
    private String docTitle;
    private String docUrl;
    /**
     * Starts at 1 so the base class sees a single page before any non-empty response arrives.
     */
    private int pageTotal = 1;


    private EditText mEditTextComment;
    private TextView submit;
    private Dialog dialog;
    /**
     * "0" is sent as superParentId for a top-level comment, and any other value is the id of the
     * comment being answered.
     */
    private String replayCommentId = "0";
    /**
     * Only the sign matters: above zero selects the compact view, below zero enables replies, and
     * zero gets the full view without the reply listener.
     */
    private int topSize = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docId = getArguments().getString(KEY_DOC_ID, "");
        docTitle = getArguments().getString(KEY_DOC_TITLE, "");
        docUrl = getArguments().getString(KEY_DOC_URL, "");
        // An empty id, title or url shows a toast and finishes the activity, but the rest of
        // onCreate still runs with those empty values.
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(docTitle) || TextUtils.isEmpty(docUrl)) {
            ToastUtil.getInstance().showToast("参数不完整 [id=" + docId + ",title=" + docTitle + ",url" + docUrl + "]");
            getActivity().finish();
        }
        String topSizeStr = getArguments().getString(KEY_TOP_SIZE, "-1");
        // Integer.valueOf on text such as "abc" throws NumberFormatException, which is caught and
        // leaves topSize at -1, while "3" gives 3 and the compact view.
        try {
            topSize = Integer.valueOf(topSizeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is built here, before the view exists, so showCommentEditBox normally finds
        // it ready.
        createDialog();
    }

    /**
     * Shared by the login error state in onLoad, and opens the login screen full-size.
     */
    private View.OnClickListener gotoLoginListener = v -> {
        CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "",
                CommonFragmentActivity.ShowType.FULL_CONTENT);

    };

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_news_comment_list;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //头部
        if (topSize > 0) {
            view.findViewById(R.id.top_bar).setVisibility(View.GONE);
            view.findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_comment).setVisibility(View.GONE);
            view.findViewById(R.id.tv_more_comment).setVisibility(View.VISIBLE);
            // The new instance gets no KEY_TOP_SIZE, so its topSize stays -1 and it opens in the
            // full view with replies enabled.
            view.findViewById(R.id.tv_more_comment).setOnClickListener(v ->
                    CommonFragmentActivity.showFragment(getContext(), NewsHotCommentListFragment.class, ""
                            , CommonFragmentActivity.ShowType.FULL_CONTENT
                            , KEY_DOC_ID, docId
                            , KEY_DOC_TITLE, docTitle
                            , KEY_DOC_URL, docUrl
                    ));
            mSmartLayout.setEnableLoadmore(false);
        } else {
            // Full view, reached whenever topSize is zero or negative.
            view.findViewById(R.id.ic_back).setOnClickListener(v -> getActivity().finish());
            view.findViewById(R.id.tv_comment).setOnClickListener(v -> {
                showCommentEditBox();
            });
        }


    }

    @Override
    public void onLoad(final int requestPageIndex) {
        // Page size is fixed at ten and the page index is sent as text, starting from 1 as
        // getInitPageIndex returns.
        GetHotCommentListParam getCommentListParam = new GetHotCommentListParamBuilder()
                .setWcmId(docId)
                .setPageSize("10")
                .setPageIndex(requestPageIndex + "")
                .setDeviceNum(PhoneInfoHelper.getDeviceId())
                .createGetHotCommentListParam();
        InteractManager.getNewsHotCommentList(getContext(), getCommentListParam, new InteractCallback<HotCommentPageDatasBean>() {
            @Override
            public void onSuccess(HotCommentPageDatasBean data) {
                List dataList = data.getData();
                // An empty page, including a later one, ends loading through onLoadEmpty and
                // leaves pageTotal unchanged.
                if (dataList == null || dataList.size() == 0) {
                    onLoadEmpty();
                    return;
                }
                // pageTotal holds the server's total page count, which getPageTotal returns. It
                // stays 1 until the first non-empty response.
                pageTotal = data.getPageInfo().getTotalPages();
                // Each insert goes at index 0, so the order ends up as hot title, topics, latest
                // title, comments. With topics [A, B] and page [x, y] the list becomes [hot title,
                // A, B, latest title, x, y], and with no topics it is [latest title, x, y].
                if (requestPageIndex == getInitPageIndex()) {
                    dataList.add(0, new CommentTitleBean("最新评论"));
                    List<DocCommentItem> topicList = data.getTopicData();
                    if (topicList != null && topicList.size() > 0) {
                        dataList.addAll(0, topicList);
                        dataList.add(0, new CommentTitleBean("热门评论"));
                    }
                }
                onLoadSuccess(requestPageIndex, dataList);
            }

            @Override
            public void onRemoteError(int state, String message) {
                onLoadError(requestPageIndex, new Exception(message));
            }

            @Override
            public void onInsideError(Throwable error) {
                onLoadError(requestPageIndex, (Exception) error);
            }

            @Override
            public void needLogin() {
                // Replaces the list with an error state whose click runs gotoLoginListener.
                mStatusLayout.showError("请登录\n点击进入登录页面", gotoLoginListener);
            }
        });

    }

    @Override
    public void onLoadEmpty() {
        super.onLoadEmpty();
        // Any empty page, not only the first, hides the more link in the compact view.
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
        // Null means nothing is shown before the first load returns.
        return null;
    }

    @Override
    protected boolean isNeedRefresh() {
        return true;
    }

    @Override
    protected int getInitPageIndex() {
        return 1;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        DocCommentProvider provider = new DocCommentProvider();
        // Without the listener, rows in the compact view and in the topSize == 0 view cannot start
        // a reply.
        if (topSize < 0) {
            provider.setReplayCommentListener(this);
        }
        adapter.register(DocCommentItem.class, provider);
        adapter.register(CommentTitleBean.class, new TitleProvider());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setPadding(AppUtil.dip2px(getContext(), 10));
        // Returning false skips the divider for a title row. Positions outside mItems, or null
        // entries, fall through to true and keep their divider.
        decoration.setDecorationController(position -> {
            if (mItems != null && mItems.size() > position && position >= 0) {
                Object object = mItems.get(position);
                if (object != null) {
                    if (object instanceof CommentTitleBean) {
                        return false;
                    }
                }
            }
            return true;
        });
        return decoration;
    }

    @Override
    public void onReplay(DocCommentItem commentItem) {
        showCommentEditBox();
        // The hint names the comment's author so the user can see what the reply is aimed at.
        mEditTextComment.setHint("回复" + commentItem.getCommentUser() + ":");
        // The id is sent as superParentId on the next submit. A successful submit or closing the
        // dialog sets it back to "0".
        replayCommentId = commentItem.getId() + "";
    }

    private void showCommentEditBox() {
        // Rebuilds the dialog only if onCreate did not leave one.
        if (dialog == null) createDialog();
        dialog.show();
    }


    private void createDialog() {
        dialog = new Dialog(getContext(), R.style.dialog_comment);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_comment, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the full width at content height. The gravity below pins it to the
        // bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        mEditTextComment = contentView.findViewById(R.id.edit_comment);
        submit = contentView.findViewById(R.id.btn_commit);
        // NoDoubleClickListener filters repeated taps so one press sends at most one request.
        submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The text is trimmed before both checks, so whitespace alone counts as empty. A
                // 501-character comment is rejected with a toast and no request is sent.
                String content = mEditTextComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.getInstance().showToast("评论不能为空");
                } else if (content.length() > 500) {
                    ToastUtil.getInstance().showToast("评论最多500字");
                } else {
                    AddCommentParam param = new AddCommentParamBuilder()
                            .setDocId(docId)
                            .setCommentContent(content)
                            .setDocumentTitle(docTitle)
                            .setDocumentUrl(docUrl)
                            .setSuperParentId(replayCommentId)
                            .createCommentParam();
                    // On the three failure callbacks the dialog stays open and the text and
                    // replayCommentId are kept, so the user can submit again.
                    InteractManager.addComment(getContext(), param, new InteractCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            replayCommentId = "0";
                            mEditTextComment.setText("");
                            mEditTextComment.setHint("写点什么吧...");
                            // The keyboard is hidden before dismissing, while the edit text's
                            // window token is still attached.
                            hideInput();
                            dialog.dismiss();
                            ToastUtil.getInstance().ok().showToast("评论成功");
                        }

                        @Override
                        public void onInsideError(Throwable throwable) {
                            ToastUtil.getInstance().showToast("评论失败[" + throwable.getMessage() + "]");
                        }

                        @Override
                        public void onRemoteError(int state, String message) {
                            ToastUtil.getInstance().showToast("评论失败[" + message + "]");
                        }

                        @Override
                        public void needLogin() {
                            ToastUtil.getInstance().showToast("请登录");
                            // The dialog is left open under the login screen, with its text
                            // unchanged.
                            CommonFragmentActivity.showFragment(
                                    getContext(),
                                    LoginFragment.class,
                                    "",
                                    CommonFragmentActivity.ShowType.FULL_CONTENT);
                        }
                    });
                }


            }
        });
        // Closing drops any reply target and restores a hint, but it keeps the typed text.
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


    @Override
    public void onDestroy() {
        // The dialog was created with this fragment's context, so it is dismissed before the
        // fragment is torn down.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    private void hideInput() {
        // Uses the edit text's window token to close the soft keyboard that the dialog's input
        // opened, with no flags.
        InputMethodManager inputManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEditTextComment.getWindowToken(), 0);
    }
}
