package com.lanrato.riversdk.core.tca.model;

/**
 * A game event that may trigger an action; the server names the action and its id.
 */
public class Trigger {
    private String eventName;
    private String eventValue;
    private int tcaActionId;
    private String actionName;

    public Trigger(String eventName, String eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    public String getEventName() { return eventName; }
    public String getEventValue() { return eventValue; }
    public int getTcaActionId() { return tcaActionId; }
    public void setTcaActionId(int tcaActionId) { this.tcaActionId = tcaActionId; }
    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }

    /** A copy for one action named by the server. */
    public Trigger forAction(String actionName, int tcaActionId) {
        Trigger t = new Trigger(eventName, eventValue);
        t.actionName = actionName;
        t.tcaActionId = tcaActionId;
        return t;
    }

    @Override
    public String toString() {
        return "Trigger{" + eventName + "=" + eventValue + ", action=" + actionName + ", id=" + tcaActionId + "}";
    }
}
