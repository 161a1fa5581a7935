/*
 * A mutable holder for one purchase the store reported, with a getter and setter per field and no
 * validation or derived state. The store's raw JSON and signature are kept as separate strings
 * next to the fields read out of them, and nothing here checks that the two agree.
 */
package com.lanrato.riversdk.core.purchase.model;

/** A purchase the store reported as paid, kept until the SDK's server has verified it and it is consumed. */
public class StorePurchaseData {
    private String orderId;
    private String purchaseToken;
    /**
     * The transId field name also appears on OrderInfo, but this class holds only the string and
     * does no lookup or linking itself.
     */
    private String transId;
    private String productId;
    private long purchaseTime;
    /**
     * The originalJson and signature fields are stored verbatim, and no verification of the
     * signature against the JSON happens in this class.
     */
    private String originalJson;
    private String signature;
    private String developerPayload;
    /**
     * Unlike OrderInfo, this class declares no status constants, so the int starts at 0 and its
     * meaning rests wholly on callers.
     */
    private int status;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }
    public String getTransId() { return transId; }
    public void setTransId(String transId) { this.transId = transId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public long getPurchaseTime() { return purchaseTime; }
    public void setPurchaseTime(long purchaseTime) { this.purchaseTime = purchaseTime; }
    public String getOriginalJson() { return originalJson; }
    public void setOriginalJson(String originalJson) { this.originalJson = originalJson; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getDeveloperPayload() { return developerPayload; }
    public void setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
