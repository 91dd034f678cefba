/*
 * Animates this TextView as a loading label: the prefix followed by 0 to 3 dots. A Runnable
 * reposts itself every 200 ms while showLoading is true. stopLoading only clears the flag, and the
 * chain ends at its next tick; the last dotted text stays until the caller sets new text.
 */
package com.calbedor.myrb.util.location;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载文字
 */
public class LoadingTextView extends AppCompatTextView {
    public LoadingTextView(Context context) {
        super(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    boolean showLoading = false;
    int dotSize = 0;
    String loadingPrefix = "正在加载";
    long delay = 200;
    int maxDotSize = 3;

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String loadingHint) {
        if (loadingHint != null)
            loadingPrefix = loadingHint;
        // Without this guard, a second call would start another reposting chain, and the dots
        // would advance twice as often.
        if (!showLoading) {
            post(dotRunable);
            showLoading = true;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    Runnable dotRunable = new Runnable() {
        @Override
        public void run() {
            if (!showLoading) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(loadingPrefix);
            for (int i = 0; i < dotSize; i++) {
                stringBuffer.append(".");
            }
            String res = stringBuffer.toString();
            LoadingTextView.this.setText(res);
            dotSize++;
            // The dot count cycles 0, 1, 2, 3 and then back to 0, so the text repeats every four
            // ticks (800 ms).
            if (dotSize > maxDotSize) {
                dotSize = 0;
            }
            LoadingTextView.this.postDelayed(this, delay);
        }
    };

    public void stopLoading() {
        showLoading = false;
    }

    public boolean isLoading() {
        return showLoading;
    }
}
