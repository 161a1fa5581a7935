// Stand-in: the SDK server's core routes (init answer, role reports, button list, install info,
// push token, event collect, hardware report, third-party launch data), each answer computed from
// the request; the enter-server and trigger-check answers are DialogRoutes'.
package com.lanrato.riversdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public final class CoreRoutes {

    private CoreRoutes() {}

    public static void install(SdkServer s) {
        // the init answer: privacy rule 1, no custom dialog, and the device's DMA consent type "2"
        s.route("sdkInit", p -> SdkServer.ok(new JSONObject()
                .put("RULE_STYLE", 1)
                .put("CUSTOM_DIALOG", 0)
                .put("DMA_TYPE", "2")
                .put("gameId", p.get("gameId"))
                .put("device", p.get("device"))));
        s.route("add_server", CoreRoutes::role);
        s.route("create_character", CoreRoutes::role);
        s.route("gameButton/buttonList", p -> SdkServer.ok(new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("id", "1").put("name", "Community").put("url", s.baseUrl() + "notice"))
                .put(new JSONObject().put("id", "2").put("name", "Support").put("url", s.baseUrl() + "platform/support.html")))));
        s.route("install_info", p -> SdkServer.ok(new JSONObject()
                .put("mediaSource", "organic").put("campaign", "").put("adChannel", "google_play")
                .put("device", p.get("device"))));
        s.route("game_message/collect_token", p -> empty(p.get("token")) ? SdkServer.fail("no token")
                : SdkServer.ok(new JSONObject().put("token", p.get("token"))));
        s.route("dm/rs", p -> empty(p.get("eventName")) ? SdkServer.fail("no event") : SdkServer.ok(null));
        s.route("hardware/report", p -> SdkServer.ok(new JSONObject().put("dmaType", p.get("dmaType"))));
        s.route("td/upload", p -> {
            if (empty(p.get("transparentType")) || empty(p.get("sign"))) return SdkServer.fail("bad request");
            return SdkServer.ok(new JSONObject().put("transparentType", p.get("transparentType")));
        });
    }

    private static JSONObject role(Map<String, String> p) throws Exception {
        if (empty(p.get("serverId")) || empty(p.get("roleId"))) return SdkServer.fail("serverId and roleId are required");
        return SdkServer.ok(new JSONObject().put("serverId", p.get("serverId")).put("roleId", p.get("roleId")));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
