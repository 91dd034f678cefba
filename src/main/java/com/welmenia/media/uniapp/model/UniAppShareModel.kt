/*
 * Holds share content: title, image URL, description and link, all nullable.
 */
package com.welmenia.media.uniapp.model

data class UniAppShareModel(
    val shareTitle: String?,
    val shareImageUrl: String?,
    val shareDescription: String?,
    val shareUrl: String?
)
