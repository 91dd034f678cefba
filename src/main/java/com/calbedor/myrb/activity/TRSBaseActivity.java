/*
 * Base activity that applies night mode and a window alpha before the window is created, pins the
 * font scale to 1, and wraps every content layout in a NoColorFrameLayout. baseWindowAlpha is
 * static, so the value set by one activity's night-mode check is shared by all instances and
 * multiplied into every later setWindowAlPha call. Subclasses add Rx subscriptions to
 * mCompositeSubscription, which is unsubscribed in onDestroy, and they can register handlers in
 * registerEventHandler, which runs right after super.onCreate.
 */
package com.calbedor.myrb.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calbedor.myrb.skin.NoColorFrameLayout;
import com.calbedor.myrb.util.SettingUtil;

import rx.subscriptions.CompositeSubscription;

/***
 * Activity基类,这里一般做一些公用初始化操作
 */
public class TRSBaseActivity extends AppCompatActivity {
    /**
     * 基础透明度
     */
    private static float baseWindowAlpha = 1.0f;
    /**
     * 无色限制性布局
     * 此布局被包含在所有Activity的content布局中，用于实现APP全局无色模式切换
     */
    private NoColorFrameLayout noColorFrameLayout;
    /**
     * CompositeSubscription :订阅容器
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 应用夜间模式设置
        SettingUtil.applyNightMode(this);

        // Runs before super.onCreate and before any setContentView, as applyWindowAlphaByNightMode
        // requires.
        applyWindowAlphaByNightMode();

        super.onCreate(savedInstanceState);
        // 子类可以在此方法中注册事件处理
        registerEventHandler();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here triggers its reset, so the framework sees the default font
        // scale when it handles the change.
        if (newConfig.fontScale != 1 ) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // 字体缩放不为1时恢复默认配置
        if (res.getConfiguration().fontScale!=1 ) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    @Override
    public void setContentView(int layoutResID) {
        // A new wrapper is made on each call, and the layout is inflated as its child, so the
        // NoColorFrameLayout is the activity's real content view.
        noColorFrameLayout = new NoColorFrameLayout(this);
        LayoutInflater.from(this).inflate(layoutResID, noColorFrameLayout);
        super.setContentView(noColorFrameLayout);
    }

    /***
     * 根据夜间模式调整窗口透明度
     * 需要透明度的界面在相应的ContentView设置前调用该方法
     */
    protected void applyWindowAlphaByNightMode() {
        if (SettingUtil.isNightMode(this)) {
            // 关闭转场进入动画
            overridePendingTransition(0, 0);
            // The base alpha is static and shared by all activities, and this method sets it from
            // the night mode setting. For example, 0.7 × 1.0 = 0.7, and a later setWindowAlPha(0.5) gives 0.35.
            baseWindowAlpha = 0.7f;
            setWindowAlPha(1.0f);
        } else {
            // Day mode resets the shared value, so an activity created after switching off night
            // mode does not inherit 0.7; the window alpha itself is left unchanged here.
            baseWindowAlpha = 1.0f;
        }
    }

    /**
     * 注册事件处理方法
     */
    protected void registerEventHandler() {
    }

    /**
     * 以更加简洁的方式获取控件
     */
    protected <T extends View> T $(int id) {
        // The cast is unchecked, so a wrong type T shows up as a ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later.
        super.onDestroy();
        // 取消订阅
        mCompositeSubscription.unsubscribe();
    }

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 窗口透明度
     */
    public void setWindowAlPha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The requested alpha is scaled by the shared base, so in night mode 1.0 gives 0.7.
        lp.alpha = baseWindowAlpha * bgAlpha;
        getWindow().setAttributes(lp);
    }

    public static float getBaseWindowAlpha() {
        return baseWindowAlpha;
    }
}
