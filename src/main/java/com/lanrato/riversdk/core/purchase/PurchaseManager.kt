/*
 * Runs Google Play Billing for the game. requestSkuDetail answers product details as JSON text
 * keyed by product id. purchase first posts the bundle, with the user's id and token, to the SDK's
 * store server. A result of 1 with a transId saves an OrderInfo, and launch then opens the Play
 * flow carrying the transId. The shared purchasesListener reads the payActivity, payCallback and
 * payTransId that launch set, and passes each paid purchase to deliver. deliver stores it, has the
 * server check it, consumes it and deletes its records; every answer to the game is posted to the
 * main thread.
 */
package com.lanrato.riversdk.core.purchase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.lanrato.riversdk.callback.RequestCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.purchase.model.OrderInfo
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog
import com.lanrato.riversdk.dao.ResupplyDao
import com.lanrato.riversdk.dialog.DialogHelper
import com.lanrato.riversdk.endpoints.ApiUrls
import com.lanrato.riversdk.net.RequestManager
import com.lanrato.riversdk.resupply.ResupplyHelper
import org.json.JSONObject

/**
 * The game's store calls: product details and purchases through Google Play Billing. A purchase is an
 * order at the SDK's store server (kept in the resupply records), the store's purchase flow, the
 * server's check of the paid purchase, and the consume.
 */
object PurchaseManager {
    private const val TAG = "PurchaseManager"

    /** Makes the store client; replaced only by tests. */
    @VisibleForTesting
    @JvmStatic
    var billingClientFactory: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context).setListener(listener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
    }

    /**
     * The game's callbacks, dialogs and the flow launch go through this main-thread handler,
     * whichever thread the request or billing answer came on.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * One client is shared. connect reuses it while it is ready and clears it on setup failure or
     * disconnect.
     */
    private var client: BillingClient? = null
    private var dao: ResupplyDao? = null
    /**
     * This is the application context the cached dao was built for; dao() builds a new one when
     * the context differs.
     */
    private var daoContext: Context? = null
    /**
     * These three fields describe the one purchase flow in progress and are read by
     * purchasesListener. A second launch overwrites them, so only the latest flow's callback is
     * answered.
     */
    private var payActivity: Activity? = null
    private var payCallback: SDKCallback? = null
    private var payTransId: String? = null

    fun requestSkuDetail(activity: Activity?, type: Int, ids: List<String>?, callback: SDKCallback?) {
        // A null activity or an empty id list answers status 0 at once, without touching billing.
        if (activity == null || ids.isNullOrEmpty()) return answer(callback, 0, "msg", "no products")
        // A failed connection answers status 0 with the billing message.
        connect(activity, { answer(callback, 0, "msg", message(it)) }) { billing ->
            queryDetails(billing, type, ids) { result, list ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                    // responseCode 0 is OK, so an OK result with an empty list reports "no product
                    // details". Any other code reports the billing message.
                    answer(callback, 0, "msg", if (list.isEmpty() && result.responseCode == 0) "no product details" else message(result))
                } else {
                    // On success each product id maps to the text of its detailJson object.
                    main.post { callback?.onResult(1, list.associate { it.productId to detailJson(it).toString() }) }
                }
            }
        }
    }

    fun purchase(activity: Activity?, bundle: Bundle?, callback: SDKCallback?) {
        if (activity == null || bundle == null) return answer(callback, 0, "msg", "no purchase data")
        val user = UserInformation.getInstance()
        val params = HashMap<String, Any?>()
        // Every bundle value is sent as text. userId and token from UserInformation overwrite any
        // keys of the same name in the bundle.
        for (key in bundle.keySet()) params[key] = bundle.get(key)?.toString()
        params["userId"] = user.userId
        params["token"] = user.token
        val productId = bundle.getString("productId")
        RequestManager.getInstance().request(activity, ApiUrls.getGooglePlaySubmitUrl(), RequestEntity.obtain(params), 1,
            object : RequestCallback<JSONObject>() {
                override fun callbackSuccess(result: JSONObject?) {
                    val transId = result?.optJSONObject("data")?.optString("transId")
                    // The order counts only with result 1, a non-empty data.transId and a
                    // productId in the bundle. Otherwise the server's msg, or "order failed" when
                    // it is empty, is reported with a null transId.
                    if (result?.optInt("result") != 1 || transId.isNullOrEmpty() || productId.isNullOrEmpty()) {
                        return fail(activity, callback, null, result?.optString("msg").orEmpty().ifEmpty { "order failed" })
                    }
                    val order = OrderInfo()
                    order.transId = transId
                    order.productId = productId
                    order.cpOrderId = bundle.getString("cpOrderId")
                    order.serverId = bundle.getString("serverId")
                    order.roleId = bundle.getString("roleId")
                    order.money = bundle.getString("tagMoney")
                    order.currency = bundle.getString("tagCurrency")
                    // The order is saved before the store flow opens, so deliver can find its
                    // transId by product and time when the profile id is missing.
                    order.status = OrderInfo.STATUS_CREATED
                    order.createTime = System.currentTimeMillis()
                    ResupplyHelper.saveOrderInfo(dao(activity), order)
                    // purchaseType defaults to 1, which queryDetails treats as a one-time product;
                    // any other value queries subscriptions.
                    launch(activity, bundle.getInt("purchaseType", 1), productId, transId, callback)
                }

                override fun callbackError(error: String?) {
                    fail(activity, callback, null, error ?: "order failed")
                }
            })
    }

    private fun launch(activity: Activity, type: Int, productId: String, transId: String, callback: SDKCallback?) {
        // A failed connection fails with the transId, marking this order failed.
        connect(activity, { fail(activity, callback, transId, message(it)) }) { billing ->
            queryDetails(billing, type, listOf(productId)) { result, list ->
                val details = list.firstOrNull()
                    ?: return@queryDetails fail(activity, callback, transId, if (result.responseCode == 0) "no product details" else message(result))
                // This is reached only with product details, because an empty list has already
                // failed with the transId.
                main.post {
                    val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                    // Subscriptions need an offer token, so the first offer's token is used.
                    // One-time products have no subscription offers and skip this.
                    details.subscriptionOfferDetails?.firstOrNull()?.let { product.setOfferToken(it.offerToken) }
                    val flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build()))
                        .setObfuscatedProfileId(transId).build()
                    // These are set just before the launch so that purchasesListener knows whom to
                    // answer.
                    payActivity = activity
                    payCallback = callback
                    payTransId = transId
                    val price = details.oneTimePurchaseOfferDetails
                    // For a subscription there is no one-time price, so the price and currency
                    // passed are null.
                    ResupplyHelper.saveTransaction(dao(activity), transId, productId, price?.formattedPrice, price?.priceCurrencyCode)
                    val launched = billing.launchBillingFlow(activity, flow)
                    // If the flow cannot open, payCallback is cleared so that a later listener
                    // call cannot answer this flow a second time.
                    if (launched.responseCode != BillingClient.BillingResponseCode.OK) {
                        payCallback = null
                        fail(activity, callback, transId, message(launched))
                    }
                }
            }
        }
    }

    /**
     * payCallback is read and cleared first, so each flow is answered through this listener at
     * most once.
     */
    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        main.post {
            val activity = payActivity
            val callback = payCallback
            val transId = payTransId
            payCallback = null
            if (result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                // Each purchase in the list goes to deliver with the same callback. With no
                // payActivity the post ends here and nothing is delivered.
                purchases.forEach { deliver(activity ?: return@post, it, callback) }
            } else if (activity != null) {
                // A user cancel still answers status 0 and marks the order failed, but shows no
                // error dialog.
                fail(activity, callback, transId, message(result), result.responseCode != BillingClient.BillingResponseCode.USER_CANCELED)
            }
        }
    }

    /** Paid: keep the purchase, let the SDK's server check it, consume it, drop the records, answer the product. */
    private fun deliver(activity: Activity, purchase: Purchase, callback: SDKCallback?) {
        val productId = purchase.products.firstOrNull()
        // A pending purchase only answers status 0 and stores nothing.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return answer(callback, 0, "msg", "purchase pending")
        }
        val dao = dao(activity)
        // The transId comes from the profile id set at launch. When that is missing or empty, it
        // comes from the saved order for this product and purchase time.
        val transId = purchase.accountIdentifiers?.obfuscatedProfileId?.takeIf { it.isNotEmpty() }
            ?: ResupplyHelper.findOrderInfo(dao, productId, purchase.purchaseTime.toString())?.transId
        // The purchase is stored and its order marked paid before the server check, so it stays in
        // the records if the check fails.
        ResupplyHelper.bindOrderId(dao, transId, purchase.orderId)
        val data = StorePurchaseData()
        data.orderId = purchase.orderId
        data.purchaseToken = purchase.purchaseToken
        data.transId = transId
        data.productId = productId
        data.purchaseTime = purchase.purchaseTime
        data.originalJson = purchase.originalJson
        data.signature = purchase.signature
        data.developerPayload = transId
        data.status = OrderInfo.STATUS_PAID
        ResupplyHelper.savePurchaseData(dao, data)
        ResupplyHelper.updateStatus(dao, transId, OrderInfo.STATUS_PAID)
        val params = hashMapOf<String, Any?>(
            "userId" to UserInformation.getInstance().userId, "transId" to transId, "orderId" to purchase.orderId,
            "productId" to productId, "purchaseToken" to purchase.purchaseToken,
            "purchaseData" to purchase.originalJson, "signature" to purchase.signature
        )
        RequestManager.getInstance().request(activity, ApiUrls.getGooglePlayCallbackUrl(), RequestEntity.obtain(params), 1,
            object : RequestCallback<JSONObject>() {
                override fun callbackSuccess(result: JSONObject?) {
                    // Any result other than 1 takes the error path, which marks the order
                    // unverified.
                    if (result?.optInt("result") != 1) return callbackError(result?.optString("msg"))
                    // With no client left, after a disconnect or a failed setup, the product is
                    // answered as delivered without a consume.
                    val consume = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    (client ?: return answer(callback, 1, "productId", productId)).consumeAsync(consume) { consumed, _ ->
                        main.post {
                            // The records are deleted only after a successful consume. If the
                            // consume fails they remain, and the game is still answered with
                            // status 1.
                            if (consumed.responseCode == BillingClient.BillingResponseCode.OK) {
                                ResupplyHelper.deletePurchaseDataByOrderIdOrToken(dao, purchase.orderId, purchase.purchaseToken)
                                ResupplyHelper.deleteByTransId(dao, transId)
                            } else {
                                LogHelper.w(TAG, "consume failed: " + message(consumed))
                            }
                            answer(callback, 1, "productId", productId)
                        }
                    }
                }

                override fun callbackError(error: String?) {
                    ResupplyHelper.updateStatus(dao, transId, OrderInfo.STATUS_UNVERIFIED)
                    answer(callback, 0, "msg", error ?: "purchase not verified")
                }
            })
    }

    /**
     * Logs the error, marks the order failed, shows the error dialog unless showDialog is false,
     * then answers status 0 with msg.
     */
    private fun fail(activity: Activity, callback: SDKCallback?, transId: String?, msg: String, showDialog: Boolean = true) {
        LogHelper.e(TAG, "purchase failed: $msg")
        ResupplyHelper.updateStatus(dao(activity), transId, OrderInfo.STATUS_FAILED)
        main.post {
            if (showDialog) {
                // The dialog shows msg with a confirm text taken from the r1_purchase_confirm
                // string resource.
                val params = PurchaseErrorTipDialog.Params(null, msg, ResourceUtils.getString(activity, "r1_purchase_confirm"))
                DialogHelper.showPurchaseError(activity, params)
            }
            callback?.onResult(0, hashMapOf("msg" to msg))
        }
    }

    private fun connect(activity: Activity, onError: (BillingResult) -> Unit, onReady: (BillingClient) -> Unit) {
        // A ready client is reused at once. Otherwise a new client replaces it and starts
        // connecting.
        client?.takeIf { it.isReady }?.let { return onReady(it) }
        val billing = billingClientFactory(activity.applicationContext, purchasesListener)
        client = billing
        billing.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    onReady(billing)
                } else {
                    // A setup failure drops the client, so the next call builds a new one.
                    client = null
                    onError(result)
                }
            }

            override fun onBillingServiceDisconnected() {
                // The client is cleared only if it is still the current one, so a late disconnect
                // from a replaced client does not drop the newer one.
                if (client === billing) client = null
            }
        })
    }

    private fun queryDetails(billing: BillingClient, type: Int, ids: List<String>, done: (BillingResult, List<ProductDetails>) -> Unit) {
        // Type 1 queries one-time (INAPP) products; every other value, for example 2, queries
        // subscriptions.
        val productType = if (type == 1) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build() }
        billing.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            done(result, list)
        }
    }

    private fun detailJson(d: ProductDetails): JSONObject {
        val json = JSONObject().put("productId", d.productId).put("type", d.productType).put("title", d.title)
            .put("name", d.name).put("description", d.description)
        val oneTime = d.oneTimePurchaseOfferDetails
        // A subscription's price comes from the first pricing phase of its first offer. The
        // one-time price is used instead when it exists.
        val phase = d.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        json.put("price", oneTime?.formattedPrice ?: phase?.formattedPrice)
        // Micros are millionths of the currency unit, so a price of 0.99 reads as 990000.
        json.put("priceAmountMicros", oneTime?.priceAmountMicros ?: phase?.priceAmountMicros)
        json.put("priceCurrencyCode", oneTime?.priceCurrencyCode ?: phase?.priceCurrencyCode)
        return json
    }

    /**
     * An empty debug message falls back to the code, so code 7 gives "Billing error 7".
     */
    private fun message(result: BillingResult): String =
        result.debugMessage.ifEmpty { "Billing error " + result.responseCode }

    private fun answer(callback: SDKCallback?, code: Int, key: String, value: String?) {
        // A null value is sent as an empty string. The callback may be null, in which case nothing
        // is answered.
        main.post { callback?.onResult(code, hashMapOf(key to (value ?: ""))) }
    }

    private fun dao(context: Context): ResupplyDao {
        val app = context.applicationContext
        // The cached dao is reused only while it was built for the same application context;
        // otherwise a new one is built and cached.
        return dao?.takeIf { daoContext === app } ?: ResupplyDao(app).also { dao = it; daoContext = app }
    }
}
