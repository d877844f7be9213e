/*
 * Holds the server's pre-order reply; SeleatepayActivity passes orderInfo unchanged to
 * MainActivityzfb.pay to start the payment.
 */
package com.talnoza.mjbmallclient.Entity;

/** 充值预下单：orderInfo 交给 PayTask。 */
public class UserStartPay {
    private String id;
    private String orderInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
