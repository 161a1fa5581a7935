/*
 * Opens the system settings page for this app's notifications. When no activity can handle that
 * intent, it falls back to the app's details page.
 */
package com.lanrato.riversdk.push

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.lanrato.riversdk.utils.SettingsUtils

object NotificationUtils {

    /** Opens the system page of this app's notification settings (app details where missing). */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checks that an activity exists for the intent before starting it.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            SettingsUtils.openAppDetailSettings(context, context.packageName)
        }
    }
}
