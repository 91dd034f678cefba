/*
 * Text view that remembers the text colors it was given and shows them through
 * NoColorFrameLayout.getColor, so directly set colors follow the gray mode. It registers as a
 * ModeChangeListener while attached to a window, and on each mode change it re-derives the shown
 * colors from the saved originals. Compound drawables and backgrounds are routed through the
 * layout's filtering helpers.
 */
package com.calbedor.myrb.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class NoColorTextView extends AppCompatTextView implements NoColorFrameLayout.ModeChangeListener {
    /**
     * -1 marks that no single color has been set; onModeChange then skips the single-color path.
     */
    private int realColor = -1;
    private ColorStateList realColorStateList;

    public NoColorTextView(Context context) {
        this(context, null);
    }

    public NoColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Running setView on itself filters the new compound drawables and adds this view to the
        // tracked list.
        NoColorFrameLayout.setView(this);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        NoColorFrameLayout.dealDrawable(background);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so detached text views are not recolored on a mode
        // change.
        NoColorFrameLayout.addModeChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NoColorFrameLayout.removeModeChangeListener(this);
    }

    @Override
    public void setTextColor(int color) {
        realColor = color;
        realColorStateList = null;
        // Keeping the original means repeated switches don't compound: the shown color is always
        // computed from realColor.
        super.setTextColor(NoColorFrameLayout.getColor(realColor));
    }

    @Override
    public void setTextColor(ColorStateList colorsList) {
        // realColor keeps any earlier value; onModeChange applies it first and this list after, so
        // the list's colors end up shown.
        realColorStateList = colorsList;
        try {
            // The state specs are reused as they are, while the colors are cloned and converted
            // one by one.
            Field field1 = realColorStateList.getClass().getDeclaredField("mStateSpecs");
            field1.setAccessible(true);
            int[][] mStateSpecs = (int[][]) field1.get(realColorStateList);
            Field field = realColorStateList.getClass().getDeclaredField("mColors");
            field.setAccessible(true);
            // copy so the original colors stay untouched
            int[] mColors = ((int[]) field.get(realColorStateList)).clone();
            for (int i = 0; i < mColors.length; i++) {
                mColors[i] = NoColorFrameLayout.getColor(mColors[i]);
            }
            super.setTextColor(new ColorStateList(mStateSpecs, mColors));
        } catch (Exception e) {
            e.printStackTrace();
            // If reflection fails, the unconverted list is shown.
            super.setTextColor(colorsList);
        }
    }

    @Override
    public void onModeChange() {
        if (realColor != -1) {
            super.setTextColor(NoColorFrameLayout.getColor(realColor));
        }
        if (realColorStateList != null) {
            try {
                Constructor<ColorStateList> constructor = ColorStateList.class.getDeclaredConstructor(ColorStateList.class);
                constructor.setAccessible(true);
                ColorStateList colorStateList = constructor.newInstance(realColorStateList);
                Field field = colorStateList.getClass().getDeclaredField("mColors");
                field.setAccessible(true);
                int[] mColors = (int[]) field.get(colorStateList);
                for (int i = 0; i < mColors.length; i++) {
                    mColors[i] = NoColorFrameLayout.getColor(mColors[i]);
                }
                field.set(colorStateList, mColors);
                super.setTextColor(colorStateList);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, falls back to setTextColor(ColorStateList), which converts the saved
                // list through its own reflection path.
                setTextColor(realColorStateList);
            }
        }
    }
}
