package com.lanrato.riversdk.core.model;

import com.lanrato.riversdk.role.RoleData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user, the reported role and the SDK's language, for the whole SDK.
 */
public class UserInformation {

    private static final UserInformation INSTANCE = new UserInformation();

    private String userId;
    private String token;
    private String timeStamp;
    private RoleData roleData;
    private String appLanguage;

    public static UserInformation getInstance() {
        return INSTANCE;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /** The login "sign". */
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    public RoleData getRoleData() { return roleData; }

    public void setRoleData(RoleData roleData) { this.roleData = roleData; }

    public String getRoleId() {
        return roleData == null ? null : roleData.getRoleId();
    }

    public String getAppLanguage() { return appLanguage; }
    public void setAppLanguage(String appLanguage) { this.appLanguage = appLanguage; }

    public boolean isLogin() {
        return userId != null && !userId.isEmpty() && token != null && !token.isEmpty();
    }

    /** userId, token and timeStamp of the signed-in user (empty values when signed out). */
    public Map<String, String> getLoginParams() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId == null ? "" : userId);
        map.put("token", token == null ? "" : token);
        map.put("timeStamp", timeStamp == null ? "" : timeStamp);
        return map;
    }

    /** Forgets the user and the role; the language stays. */
    public void clear() {
        userId = null;
        token = null;
        timeStamp = null;
        roleData = null;
    }
}
