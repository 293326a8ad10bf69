/*
 * Pairs current and next programme titles with their time text; every field may be omitted.
 */
package com.zenvenix.app

data class EpgNowNext(
    val nowTitle: String = "",
    val nowTime: String = "",
    val nextTitle: String = "",
    val nextTime: String = ""
)
