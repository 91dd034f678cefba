package com.welmenia.media.uniapp.model

/**
 * 租户模型
 */
data class UniAppTenantModel(
    val scTenant: String?
)
