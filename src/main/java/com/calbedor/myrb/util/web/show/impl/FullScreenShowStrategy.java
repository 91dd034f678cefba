/*
 * Reuses ThirdWebShowStrategy unchanged except that getBottomView is overridden here to return
 * null.
 */
package com.calbedor.myrb.util.web.show.impl;

import android.content.Context;
import android.view.View;

public class FullScreenShowStrategy extends ThirdWebShowStrategy {
    @Override
    public View getBottomView(Context context) {
        return null;
    }
}
