/*
 * Holds the "appScore" review configuration and wires it into GameReviewManager. updateInfo stores
 * it; init pushes it as the SDK review config and registers a listener that opens review links in
 * a web view. onTrigger asks the manager to show the review dialog for the trigger's event, and
 * buildParams supplies the manager's config parameters plus role fields.
 */
package com.lanrato.riversdk.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.review.GameReviewManager
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.util.JsonUtils
import com.lanrato.riversdk.web.UrlHelper
import org.json.JSONObject

class GlobalAppScoreAction(actionName: String) : ActionHandler(actionName) {

    private val TAG = "GlobalAppScoreAction"

    private var scoreInfo: JSONObject? = null

    private var roleData: RoleData? = null

    override fun hasData(): Boolean = scoreInfo != null

    override fun getName() = TAG

    /**
     * Nothing is configured until updateInfo has stored a non-empty object. The dialog listener
     * appends login parameters to the URL before opening it in the web view.
     */
    override fun init(context: Context?) {
        if (scoreInfo != null) {
            GameReviewManager.getInstance().setSDKReviewConfig(context, scoreInfo)
            GameReviewManager.getInstance().setReviewDialogListener { activity, url ->
                WebViewUtil.openWebView(activity, UrlHelper.appendLoginParams(url))
            }
        }
    }

    /**
     * The sub-object is read straight from data, so the "triggerMode" put also writes into the
     * caller's data. An empty object is stored as null, so hasData stays false for it.
     */
    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        roleData = t as? RoleData
        var appScoreInfo: JSONObject? = null
        if (data != null) {
            appScoreInfo = optSubObject("appScore", data)
            appScoreInfo = appScoreInfo?.takeIf { it.length() > 0 }
            appScoreInfo?.put("triggerMode", mode)
            scoreInfo = appScoreInfo
        }
        LogHelper.i(TAG, "mode=$mode scoreInfo:${JsonUtils.toLogString(scoreInfo)}")
    }

    /**
     * Returns early when canTrigger refuses. The trigger's event name and value are passed to the
     * manager unchanged.
     */
    override fun onTrigger(context: Context, trigger: Trigger) {
        if (!canTrigger(context)) return
        GameReviewManager.getInstance().tcaShowReviewDialog(
            context as Activity,
            trigger.getEventName(),
            trigger.getEventValue()
        )
    }

    override fun getActionType(): Int = 2

    /**
     * Seven role fields are added to the manager's parameter bundle only when t is a RoleData;
     * otherwise the bundle is returned as the manager built it.
     */
    override fun buildParams(t: Any?): Bundle {
        roleData = t as? RoleData
        val bundle = GameReviewManager.getInstance().getSDKReviewConfigParams()
        if (roleData != null) {
            bundle.putString("roleId", roleData!!.roleId)
            bundle.putString("roleLevel", roleData!!.roleLevel)
            bundle.putString("serverId", roleData!!.serverId)
            bundle.putString("roleName", roleData!!.roleName)
            bundle.putString("castleLevel", roleData!!.castleLevel)
            bundle.putString("vipLevel", roleData!!.vipLevel)
            bundle.putString("diamonds", roleData!!.diamonds)
            return bundle
        }
        return bundle
    }

    override fun optSubObject(key: String, obj: JSONObject?): JSONObject? = obj?.optJSONObject(key)

    override fun isAsync(): Boolean = false
}
