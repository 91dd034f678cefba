/* Working replacement for the LitePal ORM (1.x API): its start-up call. */
package org.litepal;

import android.content.Context;

/**
 * 初始化入口
 */
public class LitePal {
    /**
     * 记下应用的 Context；数据库在第一次使用时按 assets/litepal.xml 打开
     */
    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }
}
