/*
 * ViewGroup that shows a list of image URLs as a grid of square cells and opens an image browser
 * at the tapped picture. setUrlList copies the list, grows or shrinks the ImageView children to
 * the number shown, starts a Glide load into each, and requests layout. onMeasure and onLayout
 * both use getCellSize and getColumns, so the measured height matches the positions laid out.
 * Measuring and layout go by the child count, not the URL list size.
 */
package com.calbedor.myrb.view.ninegridlayout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.TRSImageBrowserActivity;
import com.calbedor.myrb.bean.TRSImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片:1张时显示一张大图,4张时2x2,其余每行3张;点击图片打开图片浏览
 */
public class NineGridTestLayout extends ViewGroup {
    /**
     * 不显示全部时最多显示的张数
     */
    private static final int MAX_COUNT = 9;
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Set this before setUrlList, because the number of children is worked out only there.
     */
    private boolean mIsShowAll = false;
    /**
     * 图片间距(px)
     */
    private int mSpacing;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels: 9px at density 3.
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    /**
     * @param isShowAll true 显示全部图片,false 最多显示9张
     */
    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        // The list is copied, so later changes to the caller's list do not change what is shown or
        // opened.
        mUrlList = urlList == null ? new ArrayList<>() : new ArrayList<>(urlList);
        int count = getShowCount();
        // Existing ImageViews are reused. Only the extra views are removed from the end, or the
        // missing ones added.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_defualt_image_2)
                .error(R.drawable.ic_defualt_image_2);
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            final int index = i;
            // Every shown child gets a listener, including newly added ones, and child i opens the
            // browser at the i-th URL.
            imageView.setOnClickListener(v -> openImage(index));
            // Glide.with(getContext()) ties the load to that context. The placeholder and the
            // error image are the same drawable.
            Glide.with(getContext()).load(mUrlList.get(i)).apply(options).into(imageView);
        }
        requestLayout();
    }

    private int getShowCount() {
        return mIsShowAll ? mUrlList.size() : Math.min(mUrlList.size(), MAX_COUNT);
    }

    /**
     * 每行的列数
     */
    private int getColumns(int count) {
        // Example: 4 images give 2 columns and 2 rows, 5 images give 3 columns and 2 rows, and 1
        // image gives one column.
        if (count == 1) {
            return 1;
        }
        return count == 4 ? 2 : 3;
    }

    /**
     * 单元格边长:按每行3张计算,1张时为宽度的2/3
     */
    private int getCellSize(int width, int count) {
        if (count == 1) {
            // width is the content width, so 300px gives a single 200px image.
            return width * 2 / 3;
        }
        // Cells are sized for 3 columns even when 4 images use 2 columns, so a 2x2 grid fills only
        // the left two thirds. Example: 300px wide with 9px spacing gives (300-18)/3 = 94px.
        return (width - mSpacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0 && contentWidth > 0) {
            int cell = getCellSize(contentWidth, count);
            // Ceiling division: 7 images in 3 columns give (7+2)/3 = 3 rows.
            int rows = (count + getColumns(count) - 1) / getColumns(count);
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
            // Example: 3 rows of 94px with 9px spacing give 3*94+2*9 = 300px, plus the top and
            // bottom padding.
            height += rows * cell + (rows - 1) * mSpacing;
        }
        // The width is taken from the spec size as given, whatever the mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // contentWidth is taken from the laid-out bounds here, which normally match the measured
        // width used in onMeasure.
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int cell = getCellSize(contentWidth, count);
        int columns = getColumns(count);
        for (int i = 0; i < count; i++) {
            // Cell i sits in column i % columns and row i / columns. Example: i=4 with 3 columns
            // is column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + mSpacing);
            int top = getPaddingTop() + (i / columns) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * 打开图片浏览,从第index张开始
     */
    private void openImage(int index) {
        ArrayList<TRSImage> list = new ArrayList<>();
        for (String url : mUrlList) {
            TRSImage image = new TRSImage();
            image.url = url;
            // Every image gets an empty title.
            image.title = "";
            list.add(image);
        }
        Intent intent = new Intent(getContext(), TRSImageBrowserActivity.class);
        // The browser list holds every URL, not just the ones shown. The tapped URL marks where
        // browsing starts.
        intent.putExtra(TRSImageBrowserActivity.IMAGE_BROWSER_INIT_SRC, mUrlList.get(index));
        intent.putExtra(TRSImageBrowserActivity.IMAGE_BROWSER_TITLE, "");
        intent.putParcelableArrayListExtra(TRSImageBrowserActivity.IMAGE_BROWSER_LIST, list);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
