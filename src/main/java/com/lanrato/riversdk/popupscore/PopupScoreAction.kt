/*
 * Keeps the "popupScore" object from a stage answer and, when a trigger arrives, passes it with
 * the trigger's event name and value to GameReviewManager to show the review dialog.
 */
package com.lanrato.riversdk.popupscore

import android.app.Activity
import android.content.Context
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.review.GameReviewManager
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.handler.ActionHandler
import org.json.JSONObject

/** The score popup: the stage answers' popupScore config, shown as the review dialog on its trigger. */
class PopupScoreAction(actionName: String) : ActionHandler(actionName) {

    private var scoreInfo: JSONObject? = null

    override fun hasData(): Boolean = scoreInfo != null

    override fun getName() = TAG

    override fun init(context: Context?) {
    }

    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        // An absent or empty "popupScore" object clears scoreInfo, and hasData then turns false. A
        // null data leaves the earlier value in place.
        if (data != null) scoreInfo = data.optJSONObject("popupScore")?.takeIf { it.length() > 0 }
        LogHelper.i(TAG, "mode=$mode scoreInfo=$scoreInfo")
    }

    override fun onTrigger(context: Context, trigger: Trigger) {
        val info = scoreInfo ?: return
        // Fires only when there is data and the context is a live Activity, which also makes the
        // cast below succeed.
        if (!canTrigger(context)) return
        GameReviewManager.getInstance().showReviewDialog(context as Activity, info, trigger.getEventName(), trigger.getEventValue())
    }

    /**
     * Type 2 places this action in the role stage.
     */
    override fun getActionType(): Int = 2

    companion object {
        private const val TAG = "PopupScoreAction"
    }
}
