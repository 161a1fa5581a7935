/*
 * Gates each ResupplyDao call on its inputs. A null DAO, a null model object or an empty required
 * key turns a write into a no-op and a lookup into null, so callers need no checks of their own.
 * TextUtils.isEmpty treats both null and "" as empty. The OrIdOrToken variants pick one key: the
 * store order ID when it is present, otherwise the purchase token. They do nothing when both are
 * empty. No method reports whether the DAO call actually ran.
 */
package com.lanrato.riversdk.resupply;

import android.text.TextUtils;

import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.dao.ResupplyDao;

// Null- and empty-safe wrappers around ResupplyDao calls
public class ResupplyHelper {
    public static void saveOrderInfo(ResupplyDao resupplyDao, OrderInfo orderInfo) {
        if (resupplyDao != null && orderInfo != null) {
            resupplyDao.save(orderInfo);
        }
    }

    /**
     * Rows are addressed here by transaction ID, while updateStatusByOrderId below makes the same
     * status change keyed by the store order ID.
     */
    public static void updateStatus(ResupplyDao resupplyDao, String transId, int status) {
        if (resupplyDao != null && !TextUtils.isEmpty(transId)) {
            resupplyDao.updateStatus(transId, status);
        }
    }

    public static void updateStatusByOrderId(ResupplyDao resupplyDao, String gpOrderId, int status) {
        if (resupplyDao != null && !TextUtils.isEmpty(gpOrderId)) {
            resupplyDao.updateStatusByOrderId(gpOrderId, status);
        }
    }

    /**
     * Both IDs are required; if either is empty, no link is written.
     */
    public static void bindOrderId(ResupplyDao resupplyDao, String transId, String orderId) {
        if (resupplyDao != null && !TextUtils.isEmpty(transId) && !TextUtils.isEmpty(orderId)) {
            resupplyDao.bindOrderId(transId, orderId);
        }
    }

    public static void updateDeveloperPayload(ResupplyDao resupplyDao, String gpOrderId, String developerPayload) {
        if (resupplyDao != null && !TextUtils.isEmpty(gpOrderId) && !TextUtils.isEmpty(developerPayload)) {
            resupplyDao.updateDeveloperPayload(gpOrderId, developerPayload);
        }
    }

    /**
     * The order ID wins over the token. With orderId "A1" and token "t9", only "A1" is updated;
     * with orderId "" and token "t9", the update goes by token. An empty payload skips both paths.
     */
    public static void updateDeveloperPayloadByOrderIdOrToken(ResupplyDao resupplyDao, String orderId, String purchaseToken, String developerPayload) {
        if (resupplyDao != null && !TextUtils.isEmpty(developerPayload)) {
            if (!TextUtils.isEmpty(orderId)) {
                resupplyDao.updateDeveloperPayload(orderId, developerPayload);
            } else if (!TextUtils.isEmpty(purchaseToken)) {
                resupplyDao.updateDeveloperPayloadByToken(purchaseToken, developerPayload);
            }
        }
    }

    public static void updateStatusByOrderIdOrToken(ResupplyDao resupplyDao, String orderId, String purchaseToken, int status) {
        if (resupplyDao != null) {
            if (!TextUtils.isEmpty(orderId)) {
                resupplyDao.updateStatusByOrderId(orderId, status);
            } else if (!TextUtils.isEmpty(purchaseToken)) {
                resupplyDao.updateStatusByToken(purchaseToken, status);
            }
        }
    }

    public static void deleteByTransId(ResupplyDao resupplyDao, String transId) {
        if (resupplyDao != null && !TextUtils.isEmpty(transId)) {
            resupplyDao.deleteByTransId(transId);
        }
    }

    public static void updateOrderInfo(ResupplyDao resupplyDao, OrderInfo orderInfo) {
        if (resupplyDao != null && orderInfo != null) {
            resupplyDao.update(orderInfo);
        }
    }

    /**
     * Deleting by order ID goes through deletePurchaseData, the same DAO call that
     * deletePurchaseData(gpOrderId) below makes.
     */
    public static void deletePurchaseDataByOrderIdOrToken(ResupplyDao resupplyDao, String orderId, String purchaseToken) {
        if (resupplyDao != null) {
            if (!TextUtils.isEmpty(orderId)) {
                resupplyDao.deletePurchaseData(orderId);
            } else if (!TextUtils.isEmpty(purchaseToken)) {
                resupplyDao.deleteByToken(purchaseToken);
            }
        }
    }

    public static void deleteOrderInfo(ResupplyDao resupplyDao, OrderInfo orderInfo) {
        if (resupplyDao != null && orderInfo != null) {
            resupplyDao.delete(orderInfo);
        }
    }

    /**
     * Null comes back whenever the DAO or transId is missing, so callers must handle null even
     * when the DAO is never consulted.
     */
    public static OrderInfo getOrderInfo(ResupplyDao resupplyDao, String transId) {
        if (resupplyDao != null && !TextUtils.isEmpty(transId)) {
            return resupplyDao.getOrderInfo(transId);
        }
        return null;
    }

    /**
     * Matches on product ID plus purchase timestamp, and both are required; the timestamp is
     * passed on as the exact string given.
     */
    public static OrderInfo findOrderInfo(ResupplyDao resupplyDao, String productId, String purchaseTimestamp) {
        if (resupplyDao != null && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(purchaseTimestamp)) {
            return resupplyDao.findOrderInfo(productId, purchaseTimestamp);
        }
        return null;
    }

    /**
     * Only transId and productId are checked; localMoney and currencyCode reach the DAO even when
     * null or empty.
     */
    public static void saveTransaction(ResupplyDao resupplyDao, String transId, String productId, String localMoney, String currencyCode) {
        if (resupplyDao != null && !TextUtils.isEmpty(transId) && !TextUtils.isEmpty(productId)) {
            resupplyDao.saveTransaction(transId, productId, localMoney, currencyCode);
        }
    }

    public static void savePurchaseData(ResupplyDao resupplyDao, StorePurchaseData storePurchaseData) {
        if (resupplyDao != null && storePurchaseData != null) {
            resupplyDao.savePurchaseData(storePurchaseData);
        }
    }

    public static void deletePurchaseData(ResupplyDao resupplyDao, String gpOrderId) {
        if (resupplyDao != null && !TextUtils.isEmpty(gpOrderId)) {
            resupplyDao.deletePurchaseData(gpOrderId);
        }
    }

    /**
     * This lookup and getPurchaseDataByToken cover the two keys the OrIdOrToken methods choose
     * between.
     */
    public static StorePurchaseData getPurchaseDataByGoogleOrderId(ResupplyDao resupplyDao, String gpOrderId) {
        if (resupplyDao != null && !TextUtils.isEmpty(gpOrderId)) {
            return resupplyDao.getPurchaseDataByGoogleOrderId(gpOrderId);
        }
        return null;
    }

    public static StorePurchaseData getPurchaseDataByToken(ResupplyDao resupplyDao, String purchaseToken) {
        if (resupplyDao != null && !TextUtils.isEmpty(purchaseToken)) {
            return resupplyDao.getPurchaseDataByToken(purchaseToken);
        }
        return null;
    }
}
