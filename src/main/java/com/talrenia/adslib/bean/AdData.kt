/*
 * Immutable record for one ad entry: platform, type, id, ecpm and tag.
 */
package com.talrenia.adslib.bean

data class AdData(
    val platform: String,
    val type: String,
    val id: String,
    val ecpm: Int,
    val tag: String
)
