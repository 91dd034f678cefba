/*
 * Hosts a single fragment chosen at run time: showFragment packs the fragment class name, a title,
 * the ShowType ordinal and caller arguments into Intent extras, and onCreate reads them back,
 * instantiates the fragment by name and puts it into R.id.content. The show type is decoded first
 * because full-screen window features must be requested before the content view is set. Back
 * presses go to the fragment first when it implements OnBackPressedListener.
 */
package com.calbedor.myrb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.calbedor.myrb.R;
import com.calbedor.myrb.util.statebar.LightStatusBarUtils;

/**
 * 显示Fragment的容器Activity
 */
public class CommonFragmentActivity extends TRSBaseActivity {
    /**
     * Extra keys written by showFragment and read back by onCreate and checkShowType.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_FRAGMENT = "key_fragment";

    private static final String KEY_SHOW_TYPE = "key_show_type";

    private String title;

    private Bundle bundle;

    private Fragment fragment;

    /**
     * Travels in the Intent as its ordinal, e.g. FULL_CONTENT as 1, and is rebuilt by index in
     * checkShowType, so the order of the constants is part of the encoding.
     */
    public enum ShowType {FULL_SCREEN, FULL_CONTENT, NORMAL}

    ShowType showType = ShowType.NORMAL;

    private boolean open = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkShowType();
        LightStatusBarUtils.setLightStatusBar(this, true, null);

        if (showType == ShowType.FULL_SCREEN) {
            // requestWindowFeature only takes effect before setContentView, which is why this
            // block sits between checkShowType and the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_common_fragment);
        //获取 Fragment title和class name
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY_TITLE);
        String fragmentName = intent.getStringExtra(KEY_FRAGMENT);
        // The whole extras bundle, including the title, class-name and show-type keys, becomes the
        // fragment's arguments.
        bundle = intent.getExtras();
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment into
            // R.id.content; reusing it and returning avoids adding a second copy.
            fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment != null) {
                return;
            }
        }
        //class name转为Class
        try {
            // Instantiation by class name fails for an unknown or non-fragment class; the screen
            // then closes instead of showing an empty container.
            fragment = Fragment.instantiate(this, fragmentName);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        //添加fragment
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
        if (showType != ShowType.FULL_CONTENT) {
        } else if (showType == ShowType.FULL_CONTENT) {
        }
    }

    private void checkShowType() {
        if (getIntent().hasExtra(KEY_SHOW_TYPE)) {
            // Defaults to NORMAL's ordinal; the stored int indexes values() directly.
            int index = getIntent().getIntExtra(KEY_SHOW_TYPE, ShowType.NORMAL.ordinal());
            showType = ShowType.values()[index];
        }
    }

    /**
     * 显示某个Fragment
     *
     * @param title     标题
     * @param showType  展示类型
     * @param arguments 参数列表的长度必须为2的倍数
     */
    public static void showFragment(Context context, Class fragmentClass, String title, CommonFragmentActivity.ShowType showType, String... arguments) {
        // Arguments are key/value pairs: ("news_url", "x") becomes one string entry news_url=x. An
        // odd count throws before anything is started.
        if (arguments.length % 2 != 0) {
            throw new IllegalArgumentException("length of arguments must be even number");
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < arguments.length; i += 2) {
            bundle.putString(arguments[i], arguments[i + 1]);
        }
        showFragment(context, fragmentClass, title, showType, bundle);

    }

    /**
     * 显示某个Fragment
     */
    public static void showFragment(Context context, Class fragmentClass, String title, CommonFragmentActivity.ShowType showType) {
        showFragment(context, fragmentClass, title, showType, new Bundle());
    }

    /**
     * 显示某个Fragment
     */
    public static void showFragment(Context context, Class fragmentClass, String title, CommonFragmentActivity.ShowType showType, Bundle arguments) {
        //参数校验
        if (context == null || fragmentClass == null) {
            // showType must also be non-null, since its ordinal is read below.
            throw new IllegalArgumentException("context and fragmentClass must be not null");
        }
        //获取intent
        Intent intent = new Intent();
        intent.setClass(context, CommonFragmentActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_SHOW_TYPE, showType.ordinal());
        // Caller arguments are merged after the fixed keys, so an argument named key_title,
        // key_fragment or key_show_type replaces that value.
        intent.putExtras(arguments);
        //启动Activity
        context.startActivity(intent);
    }

    public interface OnBackPressedListener {
        /**
         * Return true when the fragment has handled the press; false lets the activity perform
         * normal back navigation.
         */
        boolean onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (fragment instanceof OnBackPressedListener) {
            OnBackPressedListener listener = ((OnBackPressedListener) fragment);
            if (!listener.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
