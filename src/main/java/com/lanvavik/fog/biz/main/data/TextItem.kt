/*
 * Holds one styled piece of text for setSpannedText: its string, size and colour resource id.
 */
package com.lanvavik.fog.biz.main.data

data class TextItem(
    val text: String,
    val textSize: Int,
    val textColor: Int
)
