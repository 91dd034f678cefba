/*
 * Answers the interaction module's LocalDataProvider queries by reading login state and session
 * identifiers from TRSUserManager. The app key, site id and per-type app ids are constants held
 * here.
 */
package com.calbedor.myrb.util.interaction.impl;

import android.content.Context;

import com.calbedor.interact.bean.PostBackType;
import com.calbedor.interact.provider.LocalDataProvider;
import com.calbedor.myrb.util.ids.TRSUserManager;

public class MYLocalDataProvider implements LocalDataProvider {

    /**
     * Every method here ignores its Context argument, because user data comes from
     * TRSUserManager's static accessors.
     */
    @Override
    public boolean haveLogin(Context context) {
        return TRSUserManager.haveLogin();
    }

    @Override
    public String getUserName(Context context) {
        return TRSUserManager.getUserName();
    }

    @Override
    public String getCoSessionId(Context context) {
        return TRSUserManager.getCoSessionId();
    }

    @Override
    public String getSsoSessionId(Context context) {
        return TRSUserManager.getSsoSessionId();
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getSiteId() {
        return "308";
    }

    @Override
    public String getAppIdByPostBackType(PostBackType postBackType) {
        // Null, or any PostBackType other than REPROT and FEED_BACK, yields the empty string
        // rather than an id.
        String appId = "";
        if (postBackType == null) {
            return appId;
        }

        switch (postBackType) {
            case REPROT :
                appId = "5";
                break;
            case FEED_BACK:
                appId = "6";
                break;
        }

        return appId;
    }
}
