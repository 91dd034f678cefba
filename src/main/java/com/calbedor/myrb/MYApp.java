/*
 * Application subclass whose onCreate runs the base class setup first. It then initializes, in
 * order: the LitePal database, the interaction platform with remote, address and local data
 * providers, records, view adaptation, the paper data address and reader listener, ads, automatic
 * user login, push and routing. An interceptor added to TheRouter returns a new UniappServiceImpl
 * whenever UniappService is requested, and null for any other type.
 */
package com.calbedor.myrb;

import com.calbedor.interact.InteractManager;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.myrb.util.ADManager;
import com.calbedor.myrb.util.PaperReader;
import com.calbedor.myrb.util.ViewAdaptationUtil;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.interaction.impl.MYAddressProvider;
import com.calbedor.myrb.util.interaction.impl.MYLocalDataProvider;
import com.calbedor.myrb.util.interaction.impl.MYRemoteDataProvider;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.trsreadpaper.service.PaperDataServer;
import com.calbedor.trsreadpaper.util.ReadPaperManager;

import com.therouter.TheRouter;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;
import com.welmenia.media.style.router.UniappService;
import com.welmenia.media.uniapp.UniappServiceImpl;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：在 TRSApplication（网络、提示）之外初始化数据库、互动平台、积分、广告、电子报等模块
 */
public class MYApp extends TRSApplication {

    /**
     * 电子报接口地址（须以 / 结尾）
     */
    public static final String PAPER_BASE_URL = "http://paper.example:81/";

    public static MYApp app() {
        // Casts the base accessor's result; this succeeds only while the running application is a
        // MYApp.
        return (MYApp) TRSApplication.app();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        InteractManager.init(this, new MYRemoteDataProvider(), new MYAddressProvider(), new MYLocalDataProvider());
        RecordManager.init(this);
        ViewAdaptationUtil.init(this);
        PaperDataServer.setPaperNetAddress(PAPER_BASE_URL);
        ReadPaperManager.setReadPaperListener(new PaperReader());
        ADManager.init(this);
        TRSUserManager.autoLogin(this);
        JPushInterface.init(this);
        TheRouter.init(this);
        // TheRouter 的服务表（@ServiceProvider，由其编译插件生成的注册）
        TheRouter.getRouterInject().privateAddInterceptor(new Interceptor() {
            @Override
            public <T> T interception(Class<T> clazz, Object... params) {
                // clazz.cast keeps the generic return type checked; a new instance is built on
                // every request, so callers share no state through it.
                return clazz == UniappService.class ? clazz.cast(new UniappServiceImpl()) : null;
            }

            @Override
            public void initFlowTask(android.content.Context context, Digraph digraph) {
            }
        });
    }
}
