/* Working replacement for the LitePal ORM (1.x API): holds the application context the database opens with. */
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * 可作为应用的 Application；否则在应用启动时调用 LitePal.initialize(context)
 */
public class LitePalApplication extends Application {
    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * 应用的 Context
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return sContext;
    }
}
