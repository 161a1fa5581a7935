/*
 * Pairs an event name with its JSON payload for later delivery.
 */
package org.cocos2dx.javascript.SDKS.GameElves;

import org.json.JSONObject;

class EventArgs {
    String eventName = "";
    JSONObject eventArgs = null;

}
