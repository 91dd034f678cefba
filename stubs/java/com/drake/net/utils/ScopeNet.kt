/*
 * Working replacement for drake Net's scopeNet (served only by JitPack): a coroutine scope on the
 * main thread whose errors go to catch. Only the members the app uses.
 */
package com.drake.net.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 网络作用域：[block] 中的异常交给 catch
 */
class NetCoroutineScope(dispatcher: CoroutineDispatcher) : CoroutineScope {

    private var mCatch: (NetCoroutineScope.(Throwable) -> Unit)? = null

    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob() +
        CoroutineExceptionHandler { _, t -> mCatch?.invoke(this, t) ?: t.printStackTrace() }

    internal fun start(block: suspend CoroutineScope.() -> Unit) = apply { launch(block = block) }

    /** 出错时（请求失败、转换失败）执行 */
    fun catch(block: NetCoroutineScope.(Throwable) -> Unit) = apply { mCatch = block }
}

/**
 * 在主线程开始网络作用域
 */
fun scopeNet(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetCoroutineScope = NetCoroutineScope(dispatcher).start(block)
