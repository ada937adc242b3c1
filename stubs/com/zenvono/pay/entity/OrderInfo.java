/*
 * Stand-in for the platform SDK's order: what the activity hands to ZenvoNoSDK.pay.
 */
package com.zenvono.pay.entity;

public class OrderInfo {
    public final String orderId;
    public final String amount;
    public final String goodsName;
    public final String goodsDesc;

    public OrderInfo(String orderId, String amount, String goodsName, String goodsDesc) {
        this.orderId = orderId;
        this.amount = amount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
    }
}
