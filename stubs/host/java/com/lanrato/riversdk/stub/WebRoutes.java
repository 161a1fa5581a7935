// Stand-in: the SDK's web pages (notice, FAQ/support, passport/user center, Naver), served as small
// HTML pages by the server stand-in so the SDK page view loads something real.
package com.lanrato.riversdk.stub;

import java.nio.charset.StandardCharsets;

public final class WebRoutes {
    public static void install(SdkServer s) {
        page(s, "notice", "Notice", "Server maintenance is over. Thank you for playing!");
        page(s, "platform/support.html", "Support", "FAQ and customer service.");
        page(s, "platform/passport.html", "Account", "Your account center.");
        page(s, "platform/naver.html", "Naver", "Naver community.");
    }

    private static void page(SdkServer s, String path, String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        s.routeRaw(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
