// Stand-in for the SDK server's social routes: friend lists, invites, share content and rewards, in memory.
package com.lanrato.riversdk.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SocialRoutes {
    static final Map<String, String> AWARDS = Map.of("1", "100 diamonds", "2", "speed-up x5");
    static final Map<String, JSONArray> FRIENDS = new ConcurrentHashMap<>();
    static final List<Map<String, String>> INVITES = new CopyOnWriteArrayList<>();

    public static void install(SdkServer s) {
        s.route("social/getfriendlist", p -> {
            String user = p.getOrDefault("userId", "");
            if (user.isEmpty()) return SdkServer.fail("not logged in");
            JSONArray friends = FRIENDS.computeIfAbsent(user, u -> new JSONArray());
            for (int i = friends.length() + 1; i <= 3; i++) {
                friends.put(new JSONObject().put("id", user + "0" + i).put("name", "Friend " + i + " of " + user));
            }
            return SdkServer.ok(new JSONObject().put("userId", user).put("friends", friends));
        });
        s.route("social/invite", p -> {
            if (p.getOrDefault("userId", "").isEmpty()) return SdkServer.fail("not logged in");
            INVITES.add(p);
            return SdkServer.ok(new JSONObject().put("invites", INVITES.size()));
        });
        for (String network : new String[] {"share", "kakao", "twitter"}) {
            s.route("ingame/get_" + network + "_content", p -> SdkServer.ok(new JSONObject()
                    .put("title", "Join me").put("text", p.get("roleName") + " plays on server " + p.get("serverId"))));
            s.route("ingame/get_" + network + "_reward", p -> {
                String award = AWARDS.get(p.get("awardId"));
                if (award == null) return SdkServer.fail("unknown award " + p.get("awardId"));
                if (p.getOrDefault("roleId", "").isEmpty()) return SdkServer.fail("no role");
                return SdkServer.ok(new JSONObject().put("awardId", p.get("awardId")).put("reward", award)
                        .put("roleId", p.get("roleId")).put("serverId", p.get("serverId")));
            });
        }
    }
}
