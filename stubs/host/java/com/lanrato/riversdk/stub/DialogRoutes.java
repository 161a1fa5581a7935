// Stand-in: the server side of the SDK's dialogs, triggers and log upload (tca check, enter-server
// answer, sdk dialogs, app score, game button, webview pull, log center), answered from memory.
// roleStageData() gives the parts of the enter-server answer these features read.
package com.lanrato.riversdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class DialogRoutes {

    /** Game event name -> the action it triggers (id 101.. in this order). */
    public static final Map<String, String> TRIGGERS = new LinkedHashMap<>();

    static {
        TRIGGERS.put("show_popup", "sdkPopup");
        TRIGGERS.put("ask_review", "appScore");
        TRIGGERS.put("show_button", "gameButton");
        TRIGGERS.put("upload_log", "uploadLog");
        TRIGGERS.put("popup_score", "popupScore");
    }

    private static final AtomicInteger uploads = new AtomicInteger();

    public static void install(SdkServer s) {
        s.route("sdkInit/checkTca", p -> {
            JSONArray actions = new JSONArray();
            String action = TRIGGERS.get(p.get("eventName"));
            if (action != null) {
                int id = 101 + new java.util.ArrayList<>(TRIGGERS.keySet()).indexOf(p.get("eventName"));
                actions.put(new JSONObject().put("actionName", action).put("tcaActionId", id));
            }
            return SdkServer.ok(new JSONObject().put("actions", actions));
        });
        // the enter-server (role stage) answer: every role-stage action is a DIALOGS part
        s.route("sdkInit/enterServer", p -> p.get("roleId") == null || p.get("roleId").isEmpty() ? SdkServer.fail("no role")
                : SdkServer.ok(roleStageData(new JSONObject().put("serverId", p.get("serverId")).put("roleId", p.get("roleId")))));
        s.route("sdkDialog/getInfo", p -> SdkServer.ok("notice".equals(p.get("type"))
                ? new JSONObject().put("dialogId", "n1").put("msg", "Maintenance tonight at 02:00.").put("btnText", "Details")
                        .put("link", s.baseUrl() + "notice")
                : dialog("d1", "Server notice", "Welcome back, commander!").put("dialogId", "d1")));
        s.route("sdkDialog/showCallback", p -> SdkServer.ok(null));
        s.route("appScore/collectData", p -> SdkServer.ok(null));
        s.route("gameButton/clickCallback", p -> SdkServer.ok(null));
        s.route("webview_op/pull", p -> SdkServer.ok(new JSONObject().put("url", "")));
        s.route("sdkLog/createUpload", p -> SdkServer.ok(new JSONObject().put("uploadId", "u" + uploads.incrementAndGet())));
        s.route("sdkLog/uploadPart", p -> p.containsKey("uploadId") && p.containsKey("content")
                ? SdkServer.ok(null) : SdkServer.fail("missing part"));
    }

    private static JSONObject dialog(String id, String title, String content) throws Exception {
        return new JSONObject().put("title", title).put("content", content)
                .put("confirm", new JSONObject().put("text", "Details").put("action", "openWebview")
                        .put("link", SdkServer.current() == null ? "" : SdkServer.current().baseUrl() + "notice/" + id))
                .put("cancel", new JSONObject().put("text", "Close").put("action", "close"));
    }

    /** Adds the role stage parts: sdkPopup (by action id), appScore, popupScore, gameButton, uploadLog, floatLayer. */
    public static JSONObject roleStageData(JSONObject data) throws Exception {
        JSONObject review = new JSONObject()
                .put("showInfo", new JSONObject().put("how_to_evaluate", "Do you enjoy the game?")
                        .put("need_bad", "Not really").put("encourage", "Love it!"))
                .put("content", new JSONObject().put("badType", "1").put("badUrl", ""));
        return data.put("sdkPopup", new JSONObject().put("101", dialog("p101", "Event", "A new event has started!")))
                .put("appScore", review)
                .put("popupScore", review)
                .put("gameButton", new JSONObject().put("buttonId", "b1").put("title", "Gift").put("link",
                        SdkServer.current() == null ? "" : SdkServer.current().baseUrl() + "gift"))
                .put("uploadLog", new JSONObject().put("taskId", "t1"))
                .put("floatLayer", new JSONObject().put("isShow", true));
    }
}
