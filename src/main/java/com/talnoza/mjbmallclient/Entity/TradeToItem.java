/*
 * Carries the server's reply to an order operation. All three values are strings, so payPrice and
 * rebate are parsed before use in sums. Serializable lets the result travel as an Intent extra.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

/** 下单等操作的结果：订单 id、应付金额 payPrice、使用的抵扣券额 rebate。 */
public class TradeToItem implements Serializable {
    private String id;
    private String payPrice;
    private String rebate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }
}
