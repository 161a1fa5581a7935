package com.lanrato.riversdk.core.review

/** Drawable ids and colours of the complaint dialog. */
data class GameComplainStyleData(
    val dialogBgResId: Int,
    val closeResId: Int,
    val buttonBgResId: Int,
    val inputBgResId: Int,
    val textColor: Int,
    val mainColor: Int,
    val blockBgColor: Int,
    val dangerColor: Int,
    val placeHolderColor: Int,
)
