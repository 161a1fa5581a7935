/*
 * Opens the system app-details screen for a package; the package: URI names the app, and NEW_TASK
 * lets a non-Activity context start it.
 */
package com.lanrato.riversdk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingsUtils {

    /** Opens the system details page of the given app. */
    @JvmStatic
    fun openAppDetailSettings(context: Context, packageName: String) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
