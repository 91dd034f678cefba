/*
 * Lists the channel event names that CustomUniMPEventCallBack matches as string literals in its
 * when branches.
 */
package com.welmenia.media.uniapp

enum class UniMPMessage{
    SCGetUserInfo,  //uni-app触发SCGetUserInfo通道事件，调用该方法，返回用户信息
    SCOnLogin, //uni-app触发SCOnLogin通道事件，调用该方法，先判断是否有用户信息，如果有就直接返回用户信息，否则跳转登录
    SCOnShare,  //uni-app触发SCOnShare通道事件
    SCOnAppRoute,  //uni-app触发SCOnAppRoute通道事件
    SCGetTenantCode  //uni-app触发SCGetTenantCode通道事件，调用该方法，返回租户code
}
