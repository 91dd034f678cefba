/*
 * Provides the uni-app mini program features through the UniappService interface. It is registered
 * with TheRouter through @ServiceProvider, so callers can obtain it from the router. Each override
 * passes its arguments unchanged to the matching UniAppManager function, which holds all state and
 * behaviour.
 */
package com.welmenia.media.uniapp

import android.content.Context
import com.welmenia.media.style.router.UniappService
import com.therouter.inject.ServiceProvider

@ServiceProvider
class UniappServiceImpl:UniappService {
    override fun isEnable(): Boolean {
        return UniAppManager.isEnable()
    }

    override fun isInitialize(): Boolean {
        return UniAppManager.isInitialize()
    }

    /**
     * onInitFinished is handed straight to UniAppManager, which decides when it fires and with
     * what success value.
     */
    override fun initSdk(context: Context,onInitFinished: (success:Boolean)->Unit) {
        UniAppManager.initSdk(context,onInitFinished)
    }

    override fun openUniApp(context: Context, appId: String) {
        UniAppManager.openUniApp(context,appId)
    }

    override fun receiveUniMPMessage(context: Context) {
        UniAppManager.receiveUniMPMessage(context)
    }

    override fun setCapsuleCloseButtonClickCallBack() {
        UniAppManager.setCapsuleCloseButtonClickCallBack()
    }

    override fun sendUniMPEvent(packageId: String, event: String, data: Any) {
        UniAppManager.sendUniMPEvent(packageId, event, data)
    }
}
