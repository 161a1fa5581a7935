package com.lanrato.riversdk.event

/**
 * Receives the SDK events whose type equals [eventType].
 */
abstract class EventReceiver<T>(val eventType: Any) {
    abstract fun onReceive(event: T)
}
