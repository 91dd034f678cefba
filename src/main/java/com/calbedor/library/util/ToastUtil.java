/*
 * Shows toasts that use a custom layout, with an icon above the text and the whole view centred on
 * the screen. A single instance created by initialize holds the Context and reuses one Toast.
 * Calling ok, collect, cancelCollect or custom chooses the icon for the next showToast, and
 * showToast resets the choice to the warning icon once shown. getInstance returns null until
 * initialize has been called.
 */
package com.calbedor.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.library.R;

public class ToastUtil {

    /**
     * Replaced by each initialize call; read by getInstance.
     */
    private static ToastUtil mInstance;
    private Context mContext;
    private Toast    mToast;
    private TextView mTextView;

    private String preString;

    private ToastUtil(Context context) {
        mContext = context;
    }

    public static ToastUtil getInstance() {
        return mInstance;
    }

    public static void initialize(Context context) {
        mInstance = new ToastUtil(context);
    }

    /**
     * Icon type for the next showToast only; it goes back to TYPE_WARING after every toast shown.
     */
    private TYPE type = TYPE.TYPE_WARING;
    /**
     * Drawable resource used when the type is TYPE_CUSTOM; it must be a valid drawable id by the
     * time showToast runs.
     */
    private int customIconId = 0;

    public void showToast(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // The Toast is created once and reused, while a fresh view is inflated and attached on
        // every call.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        }
        View view = View.inflate(mContext, R.layout.view_toast, null);
        if (view != null) {
            // The layout must contain a TextView with id android.R.id.message, because
            // Toast.setText looks up that id in the custom view.
            mTextView = (TextView) view.findViewById(android.R.id.message);
            mToast.setView(view);
            mToast.setText(str);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            int resId = R.drawable.ic_waring;
            switch (type) {
                case TYPE_OK:
                    resId = R.drawable.ic_ok;
                    break;
                case TYPE_WARING:
                    resId = R.drawable.ic_waring;
                    break;
                case TYPE_COLLECT:
                    resId = R.drawable.ic_do_collect;
                    break;
                case TYPE_CANCEL_COLLECT:
                    resId = R.drawable.ic_cancel_collect;
                    break;
                case TYPE_CUSTOM:
                    resId = customIconId;
                    break;
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            Drawable drawable = mContext.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTextView.setCompoundDrawables(null, drawable, null, null);
            mTextView.setText(str);
            view.measure(0, 0);
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            // With TOP|LEFT gravity these offsets centre the view: a screen 1080 px wide and a
            // view 300 px wide give x = 390.
            int x = (mContext.getResources().getDisplayMetrics().widthPixels - viewWidth) / 2;
            int y = (mContext.getResources().getDisplayMetrics().heightPixels - viewHeight) / 2;
            //设置toast的显示位置
            mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
            mToast.show();


            type = TYPE.TYPE_WARING;
        }
    }

    /**
     * Chained before showing, as in getInstance().ok().showToast(text); the choice lasts for a
     * single toast.
     */
    public ToastUtil ok() {
        this.type = TYPE.TYPE_OK;
        return this;
    }

    public ToastUtil custom(int id) {
        this.type = TYPE.TYPE_CUSTOM;
        customIconId = id;
        return this;
    }

    public ToastUtil collect() {
        this.type = TYPE.TYPE_COLLECT;
        return this;
    }

    public ToastUtil cancelCollect() {
        this.type = TYPE.TYPE_CANCEL_COLLECT;
        return this;
    }

    /**
     * Hides the current toast if one has ever been created; the Toast object is kept for reuse.
     */
    public void cancelToast() {
        if (mToast != null)
            mToast.cancel();
    }

    private enum TYPE {
        TYPE_OK,
        TYPE_WARING,
        TYPE_COLLECT,
        TYPE_CANCEL_COLLECT,
        TYPE_CUSTOM
    }
}
