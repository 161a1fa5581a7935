/*
 * Callback the host implements to receive page events and main-page load completion.
 */
package org.cocos2dx.javascript.SDKS.GameElves;

import org.json.JSONObject;

public interface H5EventListener {
    //游戏精灵H5事件监听
    void listen(String actionName, JSONObject args);
    void loadFinish();
}
