package com.lanrato.riversdk.eventmodel

/**
 * An SDK event: type is "LOGIN", "LOGOUT", "SWITCH_ACCOUNT" ...
 */
class SdkEvent(val type: Any)
