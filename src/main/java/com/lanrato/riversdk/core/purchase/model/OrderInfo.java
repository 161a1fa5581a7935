/*
 * A plain mutable holder for one store-server order, with a getter and setter per field and no
 * checks, defaults or derived values of its own. The status field is a bare int meant to carry one
 * of the four STATUS_ codes declared here, while amounts, ids and currencies stay strings exactly
 * as they were set.
 */
package com.lanrato.riversdk.core.purchase.model;

/** An order created at the SDK's store server, kept in the resupply records until it is delivered. */
public class OrderInfo {
    /**
     * A fresh instance has status 0, which is STATUS_CREATED, so an order counts as created until
     * a setter changes it; setStatus does not check that a value is one of these four.
     */
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_PAID = 2;
    public static final int STATUS_UNVERIFIED = 3;

    private String transId;
    private String orderId;
    private String productId;
    private String cpOrderId;
    private String serverId;
    private String roleId;
    /**
     * Amounts are held as the strings given, so this class never parses, rounds or compares them,
     * and a malformed amount passes through unnoticed.
     */
    private String money;
    private String currency;
    private String localMoney;
    private String currencyCode;
    private int status;
    /**
     * This stays 0 until set, and the class ties no unit or clock to it.
     */
    private long createTime;

    public String getTransId() { return transId; }
    public void setTransId(String transId) { this.transId = transId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getLocalMoney() { return localMoney; }
    public void setLocalMoney(String localMoney) { this.localMoney = localMoney; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
