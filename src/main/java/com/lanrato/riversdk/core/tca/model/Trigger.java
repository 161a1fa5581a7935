package com.lanrato.riversdk.core.tca.model;

/**
 * A game event that may trigger an action; the server gives the action's id.
 */
public class Trigger {
    private final String eventName;
    private final String eventValue;
    private int tcaActionId;

    public Trigger(String eventName, String eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    public String getEventName() { return eventName; }
    public String getEventValue() { return eventValue; }
    public int getTcaActionId() { return tcaActionId; }

    /** A copy for one action, with the id the server gave it. */
    public Trigger forAction(int tcaActionId) {
        Trigger t = new Trigger(eventName, eventValue);
        t.tcaActionId = tcaActionId;
        return t;
    }

    @Override
    public String toString() {
        return "Trigger{" + eventName + "=" + eventValue + ", id=" + tcaActionId + "}";
    }
}
