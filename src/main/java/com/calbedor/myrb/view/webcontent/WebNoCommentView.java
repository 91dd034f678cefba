/*
 * Shows a bar with only font-size and share actions and forwards both to a
 * WebCommentView.CommentDataProvider. Both buttons do nothing until a provider is set. The
 * font-size button opens a selector popup preset to the saved size and dims the window while the
 * popup is open. A choice made in the popup is passed on to the provider.
 */
package com.calbedor.myrb.view.webcontent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.library.util.AppUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.font.ScaleSelectorPopupWindow;

public class WebNoCommentView extends FrameLayout implements FontSizePopupWindow.OnFontSizeChangeListener {

    ScaleSelectorPopupWindow fontSizeWindow;

    private WebCommentView.CommentDataProvider commentDataProvider;

    public WebNoCommentView(@NonNull Context context) {
        this(context, null);
    }

    public WebNoCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_web_no_comment, this);
    }

    /**
     * The field is assigned before the null check, so a null argument leaves it null and then
     * throws; each call attaches both click listeners again.
     */
    public void setCommentDataProvider(WebCommentView.CommentDataProvider commentDataProvider) {
        this.commentDataProvider = commentDataProvider;
        if (commentDataProvider == null)
            throw new RuntimeException("commentDataProvider must be not null");
        initView();
    }

    private void initView() {
        findViewById(R.id.layout_font_size).setOnClickListener(v -> {
            if (commentDataProvider != null)
                showFontSizeWindow();
        });

        findViewById(R.id.layout_share).setOnClickListener(v -> {
            if (commentDataProvider != null)
                commentDataProvider.doShare("");
        });
    }

    private void showFontSizeWindow() {
        // The popup is preset to the saved size's index, and the chosen index is mapped back
        // through FontSize.values(), so FONT_SIZE_LIST has to list sizes in enum order.
        FontSize defaultFontSize = FontSize.getFontSizeFromSP(getContext());
        fontSizeWindow = new ScaleSelectorPopupWindow(getContext(),
                FontSize.FONT_SIZE_LIST,
                defaultFontSize.getIndex(),
                (index, value) -> onFontSizeChange(FontSize.values()[index]));

        // The dismiss listener restores full opacity, undoing the 0.70 dim applied just before
        // showing.
        fontSizeWindow.setOnDismissListener(() -> AppUtil.setWindowAlPha(getContext(), 1.0f));
        //更改透明度
        AppUtil.setWindowAlPha(getContext(), 0.70f);
        fontSizeWindow.show(getRootView());
    }

    @Override
    public void onFontSizeChange(FontSize fontSize) {
        if (commentDataProvider != null)
            commentDataProvider.doChangeFontSize(fontSize);
    }
}
