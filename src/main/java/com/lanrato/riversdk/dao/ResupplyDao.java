/*
 * Keeps purchase state across restarts in two SQLite tables: orders, keyed by trans id and holding
 * what the game ordered, and purchases, keyed by purchase token and holding what the store
 * returned, with the Google order id. Whole records are written with replace-on-conflict inserts
 * and single columns through the set helper. Reads go through queryOrder and queryPurchase, which
 * map at most one row back to a model or return null.
 */
package com.lanrato.riversdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

/** Resupply records in SQLite: store orders (by trans id) and the store's purchases (by token / Google order id). */
public class ResupplyDao extends SQLiteOpenHelper {
    private static final String ORDERS = "orders";
    private static final String PURCHASES = "purchases";

    public ResupplyDao(Context context) {
        // The application context keeps the helper from holding on to an activity; version 1 is
        // the schema onCreate builds.
        super(context.getApplicationContext(), "riversdk_resupply.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // trans_id is the primary key, so save replaces an order with the same trans id, and
        // saveTransaction can spot a missing record by zero updated rows.
        db.execSQL("CREATE TABLE orders (trans_id TEXT PRIMARY KEY, order_id TEXT, product_id TEXT, cp_order_id TEXT,"
                + " server_id TEXT, role_id TEXT, money TEXT, currency TEXT, local_money TEXT, currency_code TEXT,"
                + " status INTEGER, create_time INTEGER)");
        // purchase_token is the key here and order_id is a plain column, so updates and deletes by
        // Google order id touch every row that shares it.
        db.execSQL("CREATE TABLE purchases (purchase_token TEXT PRIMARY KEY, order_id TEXT, trans_id TEXT, product_id TEXT,"
                + " purchase_time INTEGER, original_json TEXT, signature TEXT, developer_payload TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(OrderInfo o) {
        // Replace removes the old row with this trans id and writes all columns afresh, so fields
        // the OrderInfo leaves null become NULL.
        getWritableDatabase().insertWithOnConflict(ORDERS, null, values(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(OrderInfo o) {
        // Only rewrites an existing row; with no matching trans id nothing is written.
        getWritableDatabase().update(ORDERS, values(o), "trans_id=?", new String[]{o.getTransId()});
    }

    public void updateStatus(String transId, int status) {
        set(ORDERS, "status", status, "trans_id", transId);
    }

    /**
     * gpOrderId is matched against purchases.order_id, not the orders table.
     */
    public void updateStatusByOrderId(String gpOrderId, int status) {
        set(PURCHASES, "status", status, "order_id", gpOrderId);
    }

    public void updateStatusByToken(String purchaseToken, int status) {
        set(PURCHASES, "status", status, "purchase_token", purchaseToken);
    }

    /**
     * Stores the store's order id on the order row for that trans id; with no such row nothing
     * changes.
     */
    public void bindOrderId(String transId, String orderId) {
        set(ORDERS, "order_id", orderId, "trans_id", transId);
    }

    public void updateDeveloperPayload(String gpOrderId, String developerPayload) {
        set(PURCHASES, "developer_payload", developerPayload, "order_id", gpOrderId);
    }

    public void updateDeveloperPayloadByToken(String purchaseToken, String developerPayload) {
        set(PURCHASES, "developer_payload", developerPayload, "purchase_token", purchaseToken);
    }

    public void deleteByTransId(String transId) {
        getWritableDatabase().delete(ORDERS, "trans_id=?", new String[]{transId});
    }

    public void delete(OrderInfo o) {
        deleteByTransId(o.getTransId());
    }

    public void deletePurchaseData(String gpOrderId) {
        getWritableDatabase().delete(PURCHASES, "order_id=?", new String[]{gpOrderId});
    }

    public void deleteByToken(String purchaseToken) {
        getWritableDatabase().delete(PURCHASES, "purchase_token=?", new String[]{purchaseToken});
    }

    public OrderInfo getOrderInfo(String transId) {
        return queryOrder("trans_id=?", new String[]{transId});
    }

    /** The latest order for the product created no later than the purchase time (ms). */
    public OrderInfo findOrderInfo(String productId, String purchaseTimestamp) {
        // SQLite applies the integer affinity of create_time to the bound string, so the timestamp
        // compares as a number, and queryOrder returns the newest match. With orders created at
        // 1000 and 2000 and a purchase at 1500, the 1000 order comes back.
        return queryOrder("product_id=? AND create_time<=?", new String[]{productId, purchaseTimestamp});
    }

    /** Keeps the local price the store showed for an order, creating the record if it is missing. */
    public void saveTransaction(String transId, String productId, String localMoney, String currencyCode) {
        ContentValues v = new ContentValues();
        v.put("product_id", productId);
        v.put("local_money", localMoney);
        v.put("currency_code", currencyCode);
        SQLiteDatabase db = getWritableDatabase();
        // Update comes first: when a row exists only the three price columns change and its status
        // and create time stay. Otherwise the row is inserted with the created status and the
        // current time, and its other columns are NULL.
        if (db.update(ORDERS, v, "trans_id=?", new String[]{transId}) == 0) {
            v.put("trans_id", transId);
            v.put("status", OrderInfo.STATUS_CREATED);
            v.put("create_time", System.currentTimeMillis());
            db.insert(ORDERS, null, v);
        }
    }

    public void savePurchaseData(StorePurchaseData p) {
        ContentValues v = new ContentValues();
        v.put("purchase_token", p.getPurchaseToken());
        v.put("order_id", p.getOrderId());
        v.put("trans_id", p.getTransId());
        v.put("product_id", p.getProductId());
        v.put("purchase_time", p.getPurchaseTime());
        v.put("original_json", p.getOriginalJson());
        v.put("signature", p.getSignature());
        v.put("developer_payload", p.getDeveloperPayload());
        v.put("status", p.getStatus());
        // A purchase with the same token replaces the stored one in full.
        getWritableDatabase().insertWithOnConflict(PURCHASES, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public StorePurchaseData getPurchaseDataByGoogleOrderId(String gpOrderId) {
        return queryPurchase("order_id=?", gpOrderId);
    }

    public StorePurchaseData getPurchaseDataByToken(String purchaseToken) {
        return queryPurchase("purchase_token=?", purchaseToken);
    }

    /**
     * Integer values are stored as integers and anything else as a string; a null value takes the
     * string branch and writes NULL.
     */
    private void set(String table, String column, Object value, String keyColumn, String key) {
        ContentValues v = new ContentValues();
        if (value instanceof Integer) {
            v.put(column, (Integer) value);
        } else {
            v.put(column, (String) value);
        }
        getWritableDatabase().update(table, v, keyColumn + "=?", new String[]{key});
    }

    private static ContentValues values(OrderInfo o) {
        ContentValues v = new ContentValues();
        v.put("trans_id", o.getTransId());
        v.put("order_id", o.getOrderId());
        v.put("product_id", o.getProductId());
        v.put("cp_order_id", o.getCpOrderId());
        v.put("server_id", o.getServerId());
        v.put("role_id", o.getRoleId());
        v.put("money", o.getMoney());
        v.put("currency", o.getCurrency());
        v.put("local_money", o.getLocalMoney());
        v.put("currency_code", o.getCurrencyCode());
        v.put("status", o.getStatus());
        v.put("create_time", o.getCreateTime());
        return v;
    }

    private OrderInfo queryOrder(String where, String[] args) {
        // Sorted by create time, newest first, and limited to one row, so when several rows match
        // the latest is returned.
        try (Cursor c = getReadableDatabase().query(ORDERS, null, where, args, null, null, "create_time DESC", "1")) {
            // No matching row gives null, not an empty order.
            if (!c.moveToFirst()) {
                return null;
            }
            OrderInfo o = new OrderInfo();
            o.setTransId(str(c, "trans_id"));
            o.setOrderId(str(c, "order_id"));
            o.setProductId(str(c, "product_id"));
            o.setCpOrderId(str(c, "cp_order_id"));
            o.setServerId(str(c, "server_id"));
            o.setRoleId(str(c, "role_id"));
            o.setMoney(str(c, "money"));
            o.setCurrency(str(c, "currency"));
            o.setLocalMoney(str(c, "local_money"));
            o.setCurrencyCode(str(c, "currency_code"));
            o.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
            o.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
            return o;
        }
    }

    private StorePurchaseData queryPurchase(String where, String arg) {
        // There is no sort order, so when several purchases share an order id, which one comes
        // back is up to SQLite.
        try (Cursor c = getReadableDatabase().query(PURCHASES, null, where, new String[]{arg}, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            StorePurchaseData p = new StorePurchaseData();
            p.setPurchaseToken(str(c, "purchase_token"));
            p.setOrderId(str(c, "order_id"));
            p.setTransId(str(c, "trans_id"));
            p.setProductId(str(c, "product_id"));
            p.setPurchaseTime(c.getLong(c.getColumnIndexOrThrow("purchase_time")));
            p.setOriginalJson(str(c, "original_json"));
            p.setSignature(str(c, "signature"));
            p.setDeveloperPayload(str(c, "developer_payload"));
            p.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
            return p;
        }
    }

    /**
     * getColumnIndexOrThrow throws if the column does not exist; a NULL cell reads as null.
     */
    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
