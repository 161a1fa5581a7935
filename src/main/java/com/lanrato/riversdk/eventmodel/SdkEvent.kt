package com.lanrato.riversdk.eventmodel

/**
 * An SDK event: type is "LOGIN", "LOGOUT", "SWITCH_ACCOUNT" ...; data is optional.
 */
class SdkEvent @JvmOverloads constructor(val type: Any, val data: Any? = null) {
    override fun toString(): String = "SdkEvent(type=$type, data=$data)"
}
