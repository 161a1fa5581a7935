// Stand-in: the SDK server's core routes (init and stage answers, role reports, button list,
// install info, push token, event collect, hardware report, third-party launch data, trigger
// check), answered from memory for the server stand-in.
package com.lanrato.riversdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreRoutes {

    /** Privacy rule (RULE_STYLE) sent in the init answer; tests may change it. */
    public static volatile int privacyRule = 1;
    /** Custom dialog rule (CUSTOM_DIALOG) sent in the init answer. */
    public static volatile int customDialogRule = 0;
    /** Roles by "serverId/roleId", with the values last reported. */
    public static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    /** Push tokens by device. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private CoreRoutes() {}

    public static void install(SdkServer s) {
        ROLES.clear();
        TOKENS.clear();
        s.route("sdkInit", p -> SdkServer.ok(new JSONObject()
                .put("RULE_STYLE", privacyRule)
                .put("CUSTOM_DIALOG", customDialogRule)
                .put("gameId", p.get("gameId"))
                .put("device", p.get("device"))));
        s.route("sdkInit/enterServer", p -> {
            if (empty(p.get("roleId"))) return SdkServer.fail("no role");
            return SdkServer.ok(new JSONObject()
                    .put("floatLayer", new JSONObject().put("isShow", true))
                    .put("serverId", p.get("serverId")).put("roleId", p.get("roleId")));
        });
        s.route("sdkInit/checkTca", p -> SdkServer.ok(new JSONObject().put("actions", new JSONArray())));
        s.route("add_server", p -> role(p, "entered"));
        s.route("create_character", p -> role(p, "created"));
        s.route("gameButton/buttonList", p -> SdkServer.ok(new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("id", "1").put("name", "Community").put("url", s.baseUrl() + "notice"))
                .put(new JSONObject().put("id", "2").put("name", "Support").put("url", s.baseUrl() + "platform/support.html")))));
        s.route("install_info", p -> SdkServer.ok(new JSONObject()
                .put("mediaSource", "organic").put("campaign", "").put("adChannel", "google_play")
                .put("device", p.get("device"))));
        s.route("game_message/collect_token", p -> {
            if (empty(p.get("token"))) return SdkServer.fail("no token");
            TOKENS.put(String.valueOf(p.get("device")), p.get("token"));
            return SdkServer.ok(new JSONObject().put("token", p.get("token")));
        });
        s.route("dm/rs", p -> empty(p.get("eventName")) ? SdkServer.fail("no event") : SdkServer.ok(null));
        s.route("hardware/report", p -> SdkServer.ok(new JSONObject().put("dmaType", p.get("dmaType"))));
        s.route("td/upload", p -> {
            if (empty(p.get("transparentType")) || empty(p.get("sign"))) return SdkServer.fail("bad request");
            return SdkServer.ok(new JSONObject().put("transparentType", p.get("transparentType")));
        });
    }

    private static JSONObject role(Map<String, String> p, String state) throws Exception {
        String serverId = p.containsKey("serverId") ? p.get("serverId") : p.get("serverCode");
        if (empty(serverId) || empty(p.get("roleId"))) return SdkServer.fail("serverId and roleId are required");
        Map<String, String> role = new ConcurrentHashMap<>(p);
        role.put("state", state);
        ROLES.put(serverId + "/" + p.get("roleId"), role);
        return SdkServer.ok(new JSONObject().put("serverId", serverId).put("roleId", p.get("roleId")));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
