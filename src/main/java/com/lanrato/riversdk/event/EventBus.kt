package com.lanrato.riversdk.event

import com.lanrato.riversdk.eventmodel.SdkEvent

/**
 * The SDK's event bus: post hands an event to every receiver registered for its type, in order.
 */
object EventBus {

    private val receivers = mutableListOf<EventReceiver<SdkEvent>>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun register(receiver: EventReceiver<out SdkEvent>) {
        synchronized(receivers) { receivers.add(receiver as EventReceiver<SdkEvent>) }
    }

    @JvmStatic
    fun post(event: SdkEvent) {
        val matching = synchronized(receivers) { receivers.filter { it.eventType == event.type } }
        matching.forEach { it.onReceive(event) }
    }
}
