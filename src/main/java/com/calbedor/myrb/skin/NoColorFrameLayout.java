/*
 * Switches a grayscale filter on and off across tracked views. Each NoColorFrameLayout installs a
 * shared hierarchy listener; as children are added, it walks them recursively and applies the
 * current filter to their paints, drawables and backgrounds. It records them as weak references in
 * a static list, and gives nested ViewGroups the same listener so later additions are caught.
 * changeMode flips a static flag, refilters every live recorded view, then notifies registered
 * ModeChangeListeners, pruning cleared references from both lists. getColor applies the same
 * matrix to single colors for views that set them directly.
 */
package com.calbedor.myrb.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.calbedor.library.widget.CircleProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NoColorFrameLayout extends FrameLayout {
    //收集的所有View
    private static List<WeakReference<View>> viewList = new ArrayList<>();
    private static boolean NoColorMode = false;
    /**
     * Android 4x5 color matrix in row order: R, G and B each become 0.33R + 0.59G + 0.11B and
     * alpha is kept, so pure red (255,0,0) turns into about 84 in all three channels.
     */
    static float[] array = new float[]{0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0};
    private static final ColorMatrixColorFilter NoColorFilter = new ColorMatrixColorFilter(array);

    /**
     * Shared by every layout and by each nested ViewGroup that setView visits, so a view added
     * anywhere below a NoColorFrameLayout is filtered and tracked.
     */
    public static ViewGroup.OnHierarchyChangeListener MyOnHierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {//组件树改变
        @Override
        public void onChildViewAdded(View parent, View child) {
            setView(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Removing a ViewGroup drops only its own entry here, and its leaves leave the list
            // once their references are cleared.
            WeakReference<View> removed = null;
            for (WeakReference<View> reference : viewList) {
                if (reference.get() == child) {
                    removed = reference;
                    break;
                }
            }
            if (removed != null) {
                viewList.remove(removed);
            }
        }
    };


    public NoColorFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public NoColorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, before inflated children are added, so each child added
        // afterwards passes through setView.
        setOnHierarchyChangeListener(MyOnHierarchyChangeListener);
    }

    public static void changeMode(boolean noColorMode) {
        // An unchanged mode skips the walk over all tracked views and the listener calls.
        if (NoColorMode == noColorMode) {
            return;
        }
        NoColorMode = noColorMode;
        // Cleared references are gathered and removed after the loop, because removing from the
        // list inside a for-each over it would throw ConcurrentModificationException.
        List<WeakReference<View>> removeList = new ArrayList<>();
        for (WeakReference<View> reference : viewList) {//修改颜色
            if (reference.get() != null) {
                setColorMode(reference.get());
            } else {
                removeList.add(reference);
            }
        }
        viewList.removeAll(removeList);

        List<WeakReference<ModeChangeListener>> removeListenerList = new ArrayList<>();
        for (WeakReference<ModeChangeListener> reference : modeChangeListeners) {
            if (reference.get() != null) {
                // Listeners run after the views are refiltered and after the flag changes, so
                // getColor already reflects the new mode when they recompute colors.
                reference.get().onModeChange();
            } else {
                removeListenerList.add(reference);
            }
        }
        modeChangeListeners.removeAll(removeListenerList);
    }


    /**
     * 设置view的颜色模式，并递归处理其子view，非ViewGroup的view加入到集合中
     */
    public static void setView(View child) {
        if (child == null) {
            return;
        }

        // Containers are filtered too, for their backgrounds, and are stored for changeMode like
        // leaf views.
        setColorMode(child);
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            // Replaces any listener the group had, so views added to it later also go through
            // setView.
            viewGroup.setOnHierarchyChangeListener(MyOnHierarchyChangeListener);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                setView(childAt);
            }
            // Runs after the visible children, so cached item views that are detached from the
            // RecyclerView also get the current filter.
            if (child instanceof RecyclerView) {
                dealRecyclerView((RecyclerView) child);
            }
        }
        addViewToList(child);
    }

    /**
     * 将view加入list
     */
    private static void addViewToList(View view) {
        if (view == null) return;
        // The identity scan keeps one entry per view; its cost grows with the list size that
        // getSize reports.
        for (WeakReference<View> reference : viewList) {
            if (reference.get() == view) return;
        }
        viewList.add(new WeakReference<View>(view));
    }

    public static long getSize() {
        return viewList.size();
    }

    public static boolean isNoColorMode() {
        return NoColorMode;
    }

    /**
     * RecyclerView缓存的view不在子view中，只能通过反射的方式获取
     */
    private static void dealRecyclerView(RecyclerView child) {
        try {
            Field recycler = child.getClass().getDeclaredField("mRecycler");
            recycler.setAccessible(true);
            Object obj = recycler.get(child);
            // If either private field is absent, the exception is only logged and cached views
            // stay unfiltered.
            Field field = obj.getClass().getDeclaredField("mCachedViews");
            field.setAccessible(true);
            ArrayList<RecyclerView.ViewHolder> holders = (ArrayList<RecyclerView.ViewHolder>) field.get(obj);
            for (RecyclerView.ViewHolder holder : holders) {
                setView(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setColorMode(View child) {
        if (child == null) return;
        // These are separate ifs, not else-ifs, so a view matching several types (an
        // AppCompatButton is also a TextView) gets every matching treatment.
        if (child instanceof AppCompatButton) {
            AppCompatButton btn = (AppCompatButton) child;
            ColorFilter colorFilter = getColorFilter();
            ColorFilter beforeColorFilter = btn.getPaint().getColorFilter();
            if (beforeColorFilter != colorFilter) {
                btn.getPaint().setColorFilter(colorFilter);
            }
        }
        if (child instanceof TextView) {
            ((TextView) child).getPaint().setColorFilter(getColorFilter());
            TextView textView = (TextView) child;
            textView.getPaint().setColorFilter(getColorFilter());
            // Changing the paint's filter does not redraw by itself, hence the invalidate.
            textView.invalidate();
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            for (int i = 0; i < compoundDrawables.length; i++) {
                if (compoundDrawables[i] != null) {
                    dealDrawable(compoundDrawables[i]);
                }
            }
        }
        if (child instanceof AppCompatTextView) {
            AppCompatTextView textView = (AppCompatTextView) child;
            textView.getPaint().setColorFilter(getColorFilter());
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            for (int i = 0; i < compoundDrawables.length; i++) {
                if (compoundDrawables[i] != null) {
                    dealDrawable(compoundDrawables[i]);
                }
            }
        }
        if (child instanceof AppCompatImageView) {
            AppCompatImageView imageView = (AppCompatImageView) child;
            imageView.setColorFilter(getColorFilter());
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(getColorFilter());
            }
        }
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setColorFilter(getColorFilter());
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(getColorFilter());
            }
        }
        if (child instanceof CircleImageView) {
            ((CircleImageView) child).setColorFilter(getColorFilter());
        }
        // The progress bar's paint is private, so mPaint is read by reflection; a missing field is
        // only logged.
        if (child instanceof CircleProgressBar) {
            CircleProgressBar circleProgressBar = (CircleProgressBar) child;
            try {
                Field field = circleProgressBar.getClass().getDeclaredField("mPaint");
                field.setAccessible(true);
                Paint paint = (Paint) field.get(circleProgressBar);
                paint.setColorFilter(getColorFilter());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (child instanceof Switch) {
            Switch aSwitch = (Switch) child;
            dealDrawable(aSwitch.getThumbDrawable());
            dealDrawable(aSwitch.getTrackDrawable());
        }
        // Only the selected-tab indicator paint is filtered here; views inside the TabLayout are
        // reached through setView's recursion.
        if (child instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) child;
            try {
                Field field = TabLayout.class.getDeclaredField("mTabStrip");
                field.setAccessible(true);
                Object mTabStrip = field.get(tabLayout);
                field = mTabStrip.getClass().getDeclaredField("mSelectedIndicatorPaint");
                field.setAccessible(true);
                Paint paint = (Paint) field.get(mTabStrip);
                paint.setColorFilter(getColorFilter());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Backgrounds are filtered for every view type, containers included.
        Drawable background = child.getBackground();
        if (background != null) {
            dealDrawable(background);
        }
    }

    /**
     * Applies the same matrix to a packed ARGB int and returns it unchanged outside no-color mode.
     * Example: 0xFFFF0000 gives 84 for red, green and blue and 255 for alpha, i.e. 0xFF545454.
     */
    public static int getColor(int color) {
        if (NoColorMode) {
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int alpha = Color.alpha(color);

            // Capped at 255 because the weights sum to 1.03, so white (255,255,255) would give
            // 262.
            int nRed = Math.min(255, (int) (red * array[0] + green * array[1] + blue * array[2] + alpha * array[3] + array[4]));
            int nGreen = Math.min(255, (int) (red * array[5] + green * array[6] + blue * array[7] + alpha * array[8] + array[9]));
            int nBlue = Math.min(255, (int) (red * array[10] + green * array[11] + blue * array[12] + alpha * array[13] + array[14]));
            // No cap is needed here, since this row copies the input alpha.
            int nAlpha = (int) (red * array[15] + green * array[16] + blue * array[17] + alpha * array[18] + array[19]);

            color = Color.argb(nAlpha, nRed, nGreen, nBlue);
        }
        return color;
    }

    /**
     * Filters the drawable and, for containers such as state lists, each child drawable found by
     * reflection, so every state the container can switch to carries the filter too.
     */
    public static void dealDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setColorFilter(getColorFilter());
            if (drawable instanceof DrawableContainer) {
                DrawableContainer listDrawable = (DrawableContainer) drawable;
                try {
                    Field field = DrawableContainer.class.getDeclaredField("mDrawableContainerState");
                    field.setAccessible(true);
                    Object obj = field.get(listDrawable);
                    Field mDrawablesFields = DrawableContainer.DrawableContainerState.class.getDeclaredField("mDrawables");
                    mDrawablesFields.setAccessible(true);
                    Drawable[] drawables = (Drawable[]) mDrawablesFields.get(obj);
                    // Null slots in the array are skipped by dealDrawable's own null check.
                    for (int i = 0; i < drawables.length; i++) {
                        dealDrawable(drawables[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //listeners
    static List<WeakReference<ModeChangeListener>> modeChangeListeners = new ArrayList<>();

    /**
     * No duplicate check: registering the same listener twice makes it fire twice per change.
     */
    public static void addModeChangeListener(ModeChangeListener listener) {
        modeChangeListeners.add(new WeakReference<ModeChangeListener>(listener));
    }

    /**
     * Removes only the first entry whose referent is this listener.
     */
    public static void removeModeChangeListener(ModeChangeListener listener) {
        for (WeakReference weakReference : modeChangeListeners) {
            if (weakReference.get() == listener) {
                modeChangeListeners.remove(weakReference);
                break;
            }
        }
    }

    public interface ModeChangeListener {
        void onModeChange();
    }

    /**
     * Null outside no-color mode, so applying it to a paint or drawable clears the gray filter
     * when switching back.
     */
    public static @Nullable
    ColorFilter getColorFilter() {
        return NoColorMode ? NoColorFilter : null;
    }


}
