/*
 * Tests the purchase path from rsdkBridge through PurchaseManager to the test server's
 * StoreRoutes.ORDERS and the local ResupplyDao records. With the real billing client the service
 * is unavailable, so detail queries and billing end in UNAVAILABLE callbacks. Even so, the order
 * is created on the server, a dialog shows the message and a failed local record stays. Swapping
 * PurchaseManager's billing client factory for PaidStore lets the same billing call complete: the
 * server order becomes paid and the local records are removed. The last test drives
 * ResupplyHelper's save, update, lookup and delete calls on one database.
 */
package com.lanrato.riversdk.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.*;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.dao.ResupplyDao;
import com.lanrato.riversdk.resupply.ResupplyHelper;
import com.lanrato.riversdk.stub.StoreRoutes;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function2;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * This is the exact text both the engine callbacks and the dialog carry when the real billing
     * client finds no billing service.
     */
    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    /**
     * Returns the server's key (the transId) for a game order id by scanning ORDERS values for a
     * matching cpOrderId. The first match in map iteration wins, and no match throws with the
     * whole map in the message.
     */
    private static String orderOf(String cpOrderId) {
        for (Map.Entry<String, Map<String, String>> e : StoreRoutes.ORDERS.entrySet()) {
            if (cpOrderId.equals(e.getValue().get("cpOrderId"))) return e.getKey();
        }
        throw new AssertionError("no order " + cpOrderId + " in " + StoreRoutes.ORDERS);
    }

    /**
     * Searches a view tree depth first for a TextView whose whole text equals the string; partial
     * text does not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void skuDetailFailsWithStoreMessage() {
        TestHarness.startApp();
        rsdkBridge.reqSkuDetail("gem_60#gem_300");
        TestHarness.awaitCall("nativeSDKSkuDetailFail(" + UNAVAILABLE + ")");
        // A failed detail query leaves nothing stored for the id, and the lookup answers an empty
        // string rather than null.
        assertEquals("", rsdkBridge.getSkuInfoByID("gem_60"));
    }

    @Test
    public void billingCreatesOrderShowsDialogAndKeepsFailedRecord() {
        AppActivity app = TestHarness.startApp();
        // gem_60 is the product, cp-1 the game order id, USD and 0.99 the currency and amount, and
        // r9 and s1 the role and server, as the order check below reads them back.
        rsdkBridge.billing("1", "s1", "r9", "Rin", "12", "gem_60", "cp-1", "cp-gem", "USD", "0.99", "60 gems", "x");
        TestHarness.awaitCall("nativeSDKPayCallBack(" + UNAVAILABLE + ")");
        // The server assigns the transId, so it is recovered through the game order id.
        String transId = orderOf("cp-1");
        Map<String, String> order = StoreRoutes.ORDERS.get(transId);
        assertEquals("gem_60 r9 s1 0.99 USD", order.get("productId") + " " + order.get("roleId") + " "
                + order.get("serverId") + " " + order.get("tagMoney") + " " + order.get("tagCurrency"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), UNAVAILABLE));
        // The local record survives the failure with STATUS_FAILED and keeps the game order id.
        OrderInfo saved = ResupplyHelper.getOrderInfo(new ResupplyDao(app), transId);
        assertEquals(OrderInfo.STATUS_FAILED, saved.getStatus());
        assertEquals("cp-1", saved.getCpOrderId());
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndDelivered() {
        // The factory is shared state on PurchaseManager, so the real one is saved here and put
        // back in finally even when an assertion fails.
        Function2<Context, PurchasesUpdatedListener, BillingClient> real = PurchaseManager.getBillingClientFactory();
        // The SDK's own PurchasesUpdatedListener is handed to PaidStore, which lets
        // launchBillingFlow report the purchase back.
        PurchaseManager.setBillingClientFactory((context, listener) -> new PaidStore(listener));
        try {
            AppActivity app = TestHarness.startApp();
            rsdkBridge.billing("1", "s1", "r9", "Rin", "12", "gem_60", "cp-2", "cp-gem", "USD", "0.99", "60 gems", "x");
            // On success the pay callback carries the product id instead of an error message.
            TestHarness.awaitCall("nativeSDKPayCallBack(gem_60)");
            String transId = orderOf("cp-2");
            assertEquals("paid", StoreRoutes.ORDERS.get(transId).get("status"));
            // tok-1 is the token PaidStore's purchase carries, so it shows the server received the
            // store purchase.
            assertEquals("tok-1", StoreRoutes.ORDERS.get(transId).get("purchaseToken"));
            ResupplyDao dao = new ResupplyDao(app);
            // Once delivery finishes, both local records are gone, the order by transId and the
            // purchase by token, leaving nothing to resupply.
            assertNull(ResupplyHelper.getOrderInfo(dao, transId));
            assertNull(ResupplyHelper.getPurchaseDataByToken(dao, "tok-1"));
        } finally {
            PurchaseManager.setBillingClientFactory(real);
        }
    }

    @Test
    public void resupplyRecordsOnTheDatabase() {
        ResupplyDao dao = new ResupplyDao(RuntimeEnvironment.getApplication());
        OrderInfo order = new OrderInfo();
        order.setTransId("t1");
        order.setProductId("gem_60");
        order.setCreateTime(1000);
        ResupplyHelper.saveOrderInfo(dao, order);
        ResupplyHelper.bindOrderId(dao, "t1", "GPA.1");
        // Binding an empty order id afterwards leaves GPA.1 in place, as the check below shows.
        ResupplyHelper.bindOrderId(dao, "t1", "");
        ResupplyHelper.updateStatus(dao, "t1", OrderInfo.STATUS_PAID);
        ResupplyHelper.saveTransaction(dao, "t1", "gem_60", "$0.99", "USD");
        // With createTime 1000, a lookup at 2000 finds the order and one at 500 does not. The
        // status printed as 2 is STATUS_PAID.
        OrderInfo got = ResupplyHelper.findOrderInfo(dao, "gem_60", "2000");
        assertEquals("GPA.1 2 $0.99 USD", got.getOrderId() + " " + got.getStatus() + " " + got.getLocalMoney() + " " + got.getCurrencyCode());
        assertNull(ResupplyHelper.findOrderInfo(dao, "gem_60", "500"));
        StorePurchaseData data = new StorePurchaseData();
        data.setOrderId("GPA.1");
        data.setPurchaseToken("tok");
        ResupplyHelper.savePurchaseData(dao, data);
        // Either key alone locates the purchase: here the token with an empty order id, next the
        // order id with an empty token.
        ResupplyHelper.updateDeveloperPayloadByOrderIdOrToken(dao, "", "tok", "t1");
        ResupplyHelper.updateStatusByOrderIdOrToken(dao, "GPA.1", "", 3);
        StorePurchaseData kept = ResupplyHelper.getPurchaseDataByGoogleOrderId(dao, "GPA.1");
        assertEquals("t1 3", kept.getDeveloperPayload() + " " + kept.getStatus());
        // A null order id is accepted when the token is given.
        ResupplyHelper.deletePurchaseDataByOrderIdOrToken(dao, null, "tok");
        ResupplyHelper.deleteByTransId(dao, "t1");
        assertNull(ResupplyHelper.getPurchaseDataByToken(dao, "tok"));
        assertNull(ResupplyHelper.getOrderInfo(dao, "t1"));
    }

    /** The store as if it were reachable and the player paid: test-only, through PurchaseManager's seam. */
    static class PaidStore extends BillingClient {
        /**
         * One OK result is shared by every answer PaidStore gives.
         */
        private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        /**
         * This listener comes from PurchaseManager's factory, and launchBillingFlow reports the
         * purchase through it.
         */
        private final PurchasesUpdatedListener listener;

        PaidStore(PurchasesUpdatedListener listener) { this.listener = listener; }

        /**
         * Setup finishes at once and successfully, on the caller's thread.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(OK); }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            try {
                // ProductDetails offers no public constructor, so reflection calls the one taking
                // the JSON string. priceAmountMicros 990000 is 0.99 USD, matching the billing
                // call's amount.
                Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
                c.setAccessible(true);
                l.onProductDetailsResponse(OK, Collections.singletonList(c.newInstance("{\"productId\":\"gem_60\",\"type\":\"inapp\","
                        + "\"title\":\"60 gems\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$0.99\","
                        + "\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"offerIdToken\":\"o1\",\"offerTags\":[]}}")));
            } catch (Exception e) {
                // A reflection failure becomes an AssertionError so the test fails visibly.
                throw new AssertionError(e);
            }
        }
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
            try {
                // The purchase reaches the listener before launchBillingFlow returns, with order
                // GPA.9, token tok-1 and the current time as purchase time.
                listener.onPurchasesUpdated(OK, Collections.singletonList(new Purchase("{\"orderId\":\"GPA.9\",\"productId\":\"gem_60\",\"purchaseTime\":"
                        + System.currentTimeMillis() + ",\"purchaseToken\":\"tok-1\",\"purchaseState\":0}", "sig")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return OK;
        }
        /**
         * Consumption succeeds immediately and echoes the purchase token.
         */
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(OK, p.getPurchaseToken()); }
        @Override public boolean isReady() { return false; }
        @Override public int getConnectionState() { return 2; }
        @Override public BillingResult isFeatureSupported(String f) { return OK; }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return OK; }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return OK; }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        /**
         * This and the remaining methods do nothing and never call their listeners.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {}
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {}
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {}
        @Override public void endConnection() {}
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {}
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {}
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {}
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) {}
        @Override public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) {}
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {}
        @Override public void queryPurchasesAsync(String s, PurchasesResponseListener l) {}
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {}
    }
}
