// Stand-in for the SDK server's store routes (Google Play order submit and paid-purchase callback), orders in memory.
package com.lanrato.riversdk.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class StoreRoutes {
    /** Orders by trans id, each with the values it was submitted with (and "status" once paid). */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    private StoreRoutes() {}

    public static void install(SdkServer s) {
        ORDERS.clear();
        s.route("google_play/submit", p -> {
            String productId = p.get("productId");
            if (productId == null || productId.isEmpty()) return SdkServer.fail("missing productId");
            String transId = "T" + Integer.toHexString((p.get("userId") + "|" + p.get("cpOrderId") + "|" + productId).hashCode())
                    + "-" + (ORDERS.size() + 1);
            Map<String, String> order = new HashMap<>(p);
            order.put("status", "created");
            ORDERS.put(transId, order);
            return SdkServer.ok(new JSONObject().put("transId", transId).put("productId", productId));
        });
        s.route("google_play/callback", p -> {
            Map<String, String> order = ORDERS.get(String.valueOf(p.get("transId")));
            if (order == null) return SdkServer.fail("unknown order");
            if (!order.get("productId").equals(p.get("productId"))) return SdkServer.fail("product does not match the order");
            order.put("status", "paid");
            order.put("purchaseToken", p.get("purchaseToken"));
            return SdkServer.ok(new JSONObject().put("transId", p.get("transId")).put("productId", p.get("productId")));
        });
    }
}
