/*
 * Extends LoginPresenter without a container view and only reports two UI events under
 * "custom_sdk_ui", each with a single "button" field.
 */
package com.lanrato.riversdk.login.presenter

import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import java.util.HashMap

class LoginTracker : LoginPresenter() {

  fun trackPrivacyButton(buttonValue: String) {
    // Each call builds a new map holding just the button value.
    val data: MutableMap<String, Any?> = HashMap(4)
    data["button"] = buttonValue
    RiverDataMonitor.getInstance()
      .trackEvent("custom_sdk_ui", "privacy_kr_dialog", data)
  }

  fun trackPreLoginButton(buttonValue: String) {
    val data: MutableMap<String, Any?> = HashMap(4)
    data["button"] = buttonValue
    RiverDataMonitor.getInstance()
      .trackEvent("custom_sdk_ui", "pre_loginview", data)
  }
}
