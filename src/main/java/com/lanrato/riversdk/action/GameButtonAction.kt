/*
 * Keeps the "gameButton" configuration from server data, hands it to GameButtonManager in init,
 * and shows the game button when a trigger passes canTrigger.
 */
package com.lanrato.riversdk.action

import android.content.Context
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.gamebutton.GameButtonManager
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.util.JsonUtils
import org.json.JSONObject

class GameButtonAction(actionName: String) : ActionHandler(actionName) {

    private val TAG = "GameButtonAction"

    private var gameButtonInfo: JSONObject? = null

    private var roleData: RoleData? = null

    override fun hasData(): Boolean = gameButtonInfo != null

    override fun getName() = TAG

    override fun init(context: Context?) {
        if (gameButtonInfo != null) {
            GameButtonManager.setGameButtonInfo(context, 1, gameButtonInfo)
        }
    }

    /**
     * An empty sub-object becomes null, and a non-empty one gets "triggerMode" set to mode. For
     * example, a sub-object {"x":1} with mode 2 is stored as {"x":1,"triggerMode":2}. A null data
     * leaves the stored info untouched, while any non-null data overwrites it, possibly with null.
     */
    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        roleData = t as? RoleData
        var gameBtnInfo: JSONObject? = null
        if (data != null) {
            gameBtnInfo = optSubObject("gameButton", data)
            gameBtnInfo = gameBtnInfo?.takeIf { it.length() > 0 }
            gameBtnInfo?.put("triggerMode", mode)
            gameButtonInfo = gameBtnInfo
        }
        LogHelper.i(TAG, "mode=$mode gameBtnInfo:${JsonUtils.toLogString(gameButtonInfo)}")
    }

    override fun onTrigger(context: Context, trigger: Trigger) {
        if (!canTrigger(context)) return
        GameButtonManager.showGameButton(context)
    }

    override fun getActionType(): Int = 2

    override fun isAsync(): Boolean = false
}
