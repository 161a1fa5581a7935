/*
 * Reads the orientation and the display's pixel width and height from a context's resources at the
 * moment of the call; @JvmStatic lets Java call them as plain static methods.
 */
package com.lanrato.riversdk.common.utils

import android.content.Context
import android.content.res.Configuration

object DisPlayUtil {
    @JvmStatic
    fun isScreenPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @JvmStatic
    fun getDeviceHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
