package com.lanrato.riversdk.device

import android.content.Context
import android.content.res.Configuration
import com.lanrato.riversdk.privacy.PrivacyManager

object ContextChecker {
    @JvmStatic
    fun isLandscape(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The compliance dialog is due when the server set a privacy rule (RULE_STYLE) other than 0. */
    @JvmStatic
    fun checkPrivacy(context: Context?): Boolean = PrivacyManager.getPrivacyRule(context) != 0
}
