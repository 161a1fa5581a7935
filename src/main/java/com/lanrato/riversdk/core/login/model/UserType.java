package com.lanrato.riversdk.core.login.model;

/**
 * The kinds of account a player signs in with.
 */
public enum UserType {
    NULL_TYPE, NORMAL_TYPE, ANYNOMOUS_TYPE, EMAIL_TYPE, PHONE_TYPE, GOOGLE_TYPE, FACEBOOK_TYPE, HUAWEI_TYPE;

    /** The type named by the string; NULL_TYPE for null or an unknown name. */
    public static UserType toUserType(String name) {
        for (UserType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NULL_TYPE;
    }
}
