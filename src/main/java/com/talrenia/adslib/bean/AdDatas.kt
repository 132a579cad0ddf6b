/*
 * Mutable holder pairing a version string, empty by default, with AdData items.
 */
package com.talrenia.adslib.bean

data class AdDatas(var version: String = "",
                   var items: List<AdData>)
