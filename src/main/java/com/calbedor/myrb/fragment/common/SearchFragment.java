/*
 * Search screen that reuses the news list machinery: it builds the request address from the search
 * box text and triggers a list refresh when a search is submitted. Hot words from the arguments
 * become the box hint, and pressing Enter on an empty box searches for them. Each submitted text
 * is checked against a keyword blocklist before loading, and the soft keyboard is shown or hidden
 * around each search. The empty view stays visible until a search with accepted text starts a
 * refresh.
 */
package com.calbedor.myrb.fragment.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.view.edittext.ClearEditText;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索主界面
 */

public class SearchFragment extends NewsListFragment {
    public static final String HOT_WORDS = "hot_words";
    private static final String TAG = "SearchFragment";
    private String hotwords = "";
    private ClearEditText et_search;
    private TextView tv_empty;

    @Override
    protected String getRequestUrl(int page) {
        // The list passes a zero-based page while the service counts from 1, so page 0 becomes
        // pageIndex=1, with 10 items per page.
        String url = String.format("http://news.example:81/appSearch/servlet/scyl_search?keyword=%s&pageIndex=%s&pageSize=10",
                getKeyWords(), page + 1);
        return url;
    }

    public String getKeyWords() {

        String keywords = et_search.getText().toString().trim();
        // The text is read fresh from the box on every request. It is encoded for a query string,
        // so spaces become '+' and non-ASCII characters become percent escapes.
        return URLEncoder.encode(keywords);
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            // getString returns null when the arguments lack this key, and that null then goes to
            // setHint.
            hotwords = getArguments().getString(HOT_WORDS);
        }
        $(R.id.tv_back).setOnClickListener(view -> {
            getActivity().finish();
        });
        tv_empty = $(R.id.tv_empty);
        tv_empty.setClickable(true);
        et_search = $(R.id.et_search);
        et_search.setHint(hotwords);
        et_search.postDelayed(() -> {
            showInput();
        }, 500);
        // Clearing the box runs an empty search, which shows the empty view and brings the
        // keyboard back.
        et_search.setOnClearListener(() -> search(""));
        et_search.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down event searches, so a single Enter press does not search again on
            // key-up.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                String keywords = et_search.getText().toString().trim();
                String hintHotWord = et_search.getHint().toString().trim();
                // An empty box falls back to the hint unless the hint is the default prompt text.
                // In that case the empty search just resets the screen.
                if (TextUtils.isEmpty(keywords) && !hintHotWord.equals("请输入关键字")) {
                    keywords = hintHotWord;
                }
                search(keywords);
                return true;
            }
            return false;
        });

    }

    @Override
    protected void preLoad() {
        // Before any search the empty view covers the list, and no preload data is supplied.
        tv_empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected List getPreLoadData() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_search;
    }


    private void showInput() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_search, 0);
    }

    private void search(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            et_search.postDelayed(() -> {
                showInput();
            }, 500);
        } else {
            hideInput();
        }
        // Writing the chosen text back matters when the hint was used, because getKeyWords reads
        // the box and so sees the same words. The cursor then moves to the end.
        et_search.setText(keywords);
        et_search.setSelection(et_search.getText().toString().length());
        if (TextUtils.isEmpty(keywords)) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            // A blocked keyword only shows a toast and leaves the list as it was, with no refresh.
            if (sqlValidate(keywords)) {
                ToastUtil.getInstance().showToast("关键词包含非法字符串\n请重新输入");
            } else {
                tv_empty.setVisibility(View.GONE);
                // Reloads through the inherited provider; from now on getKeyWords reads the text
                // set above.
                mProvider.onAutoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true as soon as the lowercased text contains any blocked token; empty text returns
     * false. Tokens made only of letters must stand as whole words not touching other letters, so
     * "android" passes despite "and" while "cat and dog" is blocked. Other tokens match as plain
     * substrings, so "c++" is blocked by "+". Letter-only tokens hold no regex metacharacters, so
     * they go into the pattern without quoting.
     */
    protected static boolean sqlValidate(String str) {
        str = str.toLowerCase();//统一转为小写
        String badStr = "'|select|update|and|or|delete|insert|truncate|char|into|substr|declare|exec|master|drop|execute|union|;|--|+|like|//|/|%|#|*|$|@|\"|http|cr|lf|<|>|(|)";//过滤掉的sql关键字，可以手动添加
        // The split pattern escapes the pipe so it is taken literally, not as regex alternation,
        // and symbol tokens such as "+" and "*" come through as plain strings.
        String[] badStrs = badStr.split("\\|");
        for (int i = 0; i < badStrs.length; i++) {
            String bad = badStrs[i];
            boolean hit = bad.matches("[a-z]+")
                    ? Pattern.compile("(?<![a-z])" + bad + "(?![a-z])").matcher(str).find()
                    : str.indexOf(bad) >= 0;
            if (hit) {
                return true;
            }
        }
        return false;
    }

    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

}
