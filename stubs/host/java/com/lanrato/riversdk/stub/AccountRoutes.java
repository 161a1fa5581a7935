// Stand-in for the SDK server's account routes (register, login, guest login by device, auto login by token), accounts in memory.
package com.lanrato.riversdk.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class AccountRoutes {
    /** An account: its id, name, password (null for a guest), type and current token. */
    public static final class Account {
        public final String userId, name, password, type;
        public String token = "";

        Account(String userId, String name, String password, String type) {
            this.userId = userId;
            this.name = name;
            this.password = password;
            this.type = type;
        }
    }

    /** Accounts by login name (guests by "guest-" + device). */
    public static final Map<String, Account> ACCOUNTS = new HashMap<>();

    private AccountRoutes() {}

    public static void install(SdkServer s) {
        s.route("register/sdk_register", p -> {
            String name = p.getOrDefault("loginName", ""), pwd = p.getOrDefault("password", "");
            if (name.isEmpty() || pwd.length() < 6) return SdkServer.fail("Account and a password of 6 or more characters are needed");
            synchronized (ACCOUNTS) {
                if (ACCOUNTS.containsKey(name)) return SdkServer.fail("Account " + name + " already exists");
                return session(create(name, pwd, "NORMAL_TYPE"), p);
            }
        });
        s.route("login/sdk_login", p -> {
            synchronized (ACCOUNTS) {
                Account a = ACCOUNTS.get(p.getOrDefault("loginName", ""));
                if (a == null || a.password == null) return SdkServer.fail("Account does not exist");
                if (!a.password.equals(p.get("password"))) return SdkServer.fail("Wrong password");
                return session(a, p);
            }
        });
        s.route("direct_login", p -> {
            String device = p.getOrDefault("device", "");
            if (device.isEmpty()) return SdkServer.fail("No device");
            synchronized (ACCOUNTS) {
                Account a = ACCOUNTS.get("guest-" + device);
                return session(a != null ? a : create("guest-" + device, null, "ANYNOMOUS_TYPE"), p);
            }
        });
        s.route("auto_login_v2/sdk_login", p -> {
            synchronized (ACCOUNTS) {
                for (Account a : ACCOUNTS.values()) {
                    if (a.userId.equals(p.get("userId")) && !a.token.isEmpty() && a.token.equals(p.get("token"))) return session(a, p);
                }
            }
            return SdkServer.fail("Login expired, please log in again");
        });
    }

    /** Adds an account with a password, as registering would. */
    public static Account add(String name, String pwd) {
        synchronized (ACCOUNTS) {
            return create(name, pwd, "NORMAL_TYPE");
        }
    }

    private static Account create(String name, String pwd, String type) {
        Account a = new Account(String.valueOf(100001 + ACCOUNTS.size()), name, pwd, type);
        ACCOUNTS.put(name, a);
        return a;
    }

    /** A new token for the account and the session the SDK keeps. */
    private static JSONObject session(Account a, Map<String, String> p) throws Exception {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return SdkServer.ok(new JSONObject().put("userId", a.userId).put("token", a.token)
                .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("userType", a.type)
                .put("loginAccount", a.name).put("gameCode", "g" + p.getOrDefault("gameId", ""))
                .put("channelId", p.getOrDefault("loginChannel", "")).put("remark", "")
                .put("is_gp_bind", "0").put("is_fb_bind", "0").put("is_tw_bind", "0").put("is_line_bind", "0").put("is_naver_bind", "0"));
    }
}
