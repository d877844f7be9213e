/*
 * Wraps the list of a user's voucher purchase records, each one a DkqListPay.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 用户的抵扣券订单 */
public class Dkqrequset {
    private List<DkqListPay> list;

    public List<DkqListPay> getList() {
        return list;
    }

    public void setList(List<DkqListPay> list) {
        this.list = list;
    }
}
