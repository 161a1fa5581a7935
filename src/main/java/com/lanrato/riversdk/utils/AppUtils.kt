package com.lanrato.riversdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

object AppUtils {

    /** The launcher icon of an installed app, or null. */
    @JvmStatic
    fun getAppIcon(context: Context, packageName: String): Drawable? = try {
        context.packageManager.getApplicationIcon(packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
