/*
 * Shows the article page's top bar with back, font-size and optional share buttons. Back finishes
 * the hosting activity. The font-size popup is preset to the saved size and dims the window while
 * open. Choices go to a CommentDataProvider if one has been set.
 */
package com.calbedor.myrb.view.webcontent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.library.util.AppUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.font.ScaleSelectorPopupWindow;

public class WebTopBar extends RelativeLayout implements FontSizePopupWindow.OnFontSizeChangeListener {

    ScaleSelectorPopupWindow fontSizeWindow;
    ImageView iv_share;

    private WebCommentView.CommentDataProvider  commentDataProvider;

    public WebTopBar(Context context) {
        this(context, null);
    }

    public WebTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_web_top_bar, this);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Only an Activity context is finished; with any other context the back button does
            // nothing.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });

        iv_share = (ImageView) findViewById(R.id.iv_share);

        findViewById(R.id.iv_font_size).setOnClickListener(v -> {
                showFontSizeWindow();
        });
    }

    private void showFontSizeWindow() {
        FontSize defaultFontSize = FontSize.getFontSizeFromSP(getContext());
        // A new popup is built on every open, preset to the saved size, and the index it reports
        // is mapped through FontSize.values().
        fontSizeWindow = new ScaleSelectorPopupWindow(getContext(),
                FontSize.FONT_SIZE_LIST,
                defaultFontSize.getIndex(),
                (index, value) -> onFontSizeChange(FontSize.values()[index]));

        // The window is dimmed to 0.70 while the popup is open and restored to full opacity on
        // dismiss.
        fontSizeWindow.setOnDismissListener(() -> AppUtil.setWindowAlPha(getContext(), 1.0f));
        //更改透明度
        AppUtil.setWindowAlPha(getContext(), 0.70f);
        fontSizeWindow.show(getRootView());
    }

    public void setSupportShare(OnClickListener listener) {
        // The share icon appears only after this is called, and the given listener handles its
        // clicks.
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(listener);
    }

    @Override
    public void onFontSizeChange(FontSize fontSize) {
        // Until setCommentDataProvider is called, font-size choices are dropped.
        if (commentDataProvider != null)
            commentDataProvider.doChangeFontSize(fontSize);
    }

    public void setCommentDataProvider(WebCommentView.CommentDataProvider commentDataProvider) {
        this.commentDataProvider = commentDataProvider;
        if (commentDataProvider == null)
            throw new RuntimeException("commentDataProvider must be not null");
    }
}
