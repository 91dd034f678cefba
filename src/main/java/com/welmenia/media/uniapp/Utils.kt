/*
 * Opens native app screens from a uni mini program. Each public entry picks a router path and
 * extras, and the private helper builds the routed intent and gives it to the mini program SDK, so
 * the screen starts inside that program's task. Details navigation maps two string codes to a
 * route and shows a toast for any pair it does not map.
 */
package com.welmenia.media.uniapp

import android.content.Context
import android.content.Intent
import com.welmenia.media.extensions.toast
import com.welmenia.media.style.share.ShareModel
import com.welmenia.media.style.ui.popup.withLogin
import com.welmenia.media.utils.PathUtils
import com.therouter.TheRouter
import com.therouter.router.Navigator
import io.dcloud.feature.sdk.DCUniMPSDK

object Utils {

    // Builds the routed intent and launches it inside the task of the given uni mini program.
    private fun createIntentWithStartup(route: String, context: Context, packageId: String, block: Navigator.() -> Unit = {}) {
        // The caller's block runs on the navigator before the intent is created, so its flags and
        // extras are part of the intent the SDK receives.
        TheRouter.build(route)
            .apply(block)
            .createIntentWithCallback(context) {
                // packageId selects which mini program's task hosts the started activity.
                DCUniMPSDK.getInstance().startActivityForUniMPTask(packageId, it)
            }
    }

    fun startLogin(context: Context, packageId: String) {
        createIntentWithStartup("/login/LoginActivity", context, packageId) {
            // Only the login entry adds the new-task flag.
            withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun startDetails(
        context: Context,
        packageId: String,
        jumpType: String? = null,
        jumpContentType: String? = null,
        jumpId: String? = null,
        jumpUrl: String? = null
    ) {
        // Example: jumpType "2" with jumpContentType "2" opens the video detail route with jumpId,
        // while "2" with "9" shows the toast. A null jumpType also ends in the toast.
        when(jumpType) {
            "2" -> when (jumpContentType) {
                "1" -> createIntentWithStartup("/news/detail", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "2" -> createIntentWithStartup("/video/detail", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "3" -> createIntentWithStartup("/news/live_detail", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "4" -> createIntentWithStartup("/news/atlas", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "5" -> createIntentWithStartup("/news/detailH5", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "35" -> createIntentWithStartup("/news/live/play", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "23" -> createIntentWithStartup("/news/headline", context, packageId) {
                    withString("jumpId", jumpId)
                }
                "15" -> createIntentWithStartup("/news/topic", context, packageId) {
                    withString("jumpId", jumpId)
                }
                else -> toast("未知跳转")
            }
            "4" -> if (jumpContentType == "1") {
                createIntentWithStartup("/webview/container", context, packageId) {
                    withString("jumpUrl", jumpUrl)
                }
            } else if (jumpContentType == "3") {
                context.withLogin {
                    createIntentWithStartup("/webview/container", context, packageId) {
                        withString("jumpUrl", PathUtils.withTokenUrl(jumpUrl))
                    }
                }
            } else {
                toast("未知跳转")
            }
            else -> {
                toast("未知跳转")
            }
        }
    }

    fun startShare(
        context: Context,
        packageId: String,
        shareModel: ShareModel
    ) {
        createIntentWithStartup("/uniapp/share", context, packageId) {
            // The share screen must read the model from the "intent_data" key.
            withParcelable("intent_data", shareModel)
        }
    }

}
