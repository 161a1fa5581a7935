// Stand-in for the push service's token (Firebase Cloud Messaging cannot be had here): gives a
// random token made on first use and kept in SharedPreferences, like a device's push token.
package com.lanrato.riversdk.pushtoken;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class PushTokenProvider {

    private static final String PREFS = "push_token_stand_in";
    private static final String KEY = "token";

    private PushTokenProvider() {}

    public static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY, null);
        if (token == null) {
            byte[] b = new byte[24];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x & 0xff));
            token = sb.toString();
            sp.edit().putString(KEY, token).apply();
        }
        return token;
    }
}
