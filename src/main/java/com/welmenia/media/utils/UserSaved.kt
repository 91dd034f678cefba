/*
 * Maps the app's TRSUserManager login into the UserInfo model. It copies the user fields and takes
 * the token from sdToken.
 */
package com.welmenia.media.utils

import com.calbedor.myrb.util.ids.TRSUserManager
import com.welmenia.media.model.UserInfo

/**
 * 登录用户（应用的用户中心 TRSUserManager）
 */
object UserSaved {

    fun isLogin(): Boolean = TRSUserManager.haveLogin()

    /**
     * 登录用户的信息，未登录为 null
     */
    fun getUserInfo(): UserInfo? {
        val info = TRSUserManager.getUserInfo()
        val user = info?.user
        // Returns null when logged out even if stored info remains, and also when the info carries
        // no user.
        if (!isLogin() || user == null) {
            return null
        }
        return UserInfo(user.userId, user.userName, user.nickName, user.headUrl, user.gender, info.sdToken)
    }
}
