/*
 * Immutable purchase description passed to the payment calls; createOrder sends its cpOrderId,
 * productId, productName and price.
 */
package com.lorlenix.sdk.api.info;

public class WyPayInfo {
    /**
     * uid is kept here, but order creation sends Config.uid instead.
     */
    private final String uid, cpOrderId, productId, productName;
    private final int price;

    public WyPayInfo(String uid, String cpOrderId, String productId, String productName, int price) {
        this.uid = uid;
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
    }

    public String getUid() {
        return uid;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }
}
