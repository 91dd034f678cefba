/*
 * Extends RecyclerView so that, while the flag is set, each layout request also marks this view
 * itself as needing layout, so the next pass measures and lays it out again even when its size has
 * not changed.
 */
package com.calbedor.library.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView：forceRequestLayout为true时，每次requestLayout都强制重新布局(即使尺寸未变)
 */
public class TRSRecyclerView extends RecyclerView {

    private boolean mForceRequestLayout;

    public TRSRecyclerView(Context context) {
        super(context);
    }

    public TRSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForceRequestLayout(boolean forceRequestLayout) {
        mForceRequestLayout = forceRequestLayout;
    }

    @Override
    public void requestLayout() {
        if (mForceRequestLayout) {
            // forceLayout only sets the flag; the super call below still schedules the pass.
            forceLayout();
        }
        super.requestLayout();
    }
}
