/*
 * Bean for one voucher purchase record: its id, the id of the voucher product bought, a price and
 * a rebate amount, a status, and the creation time. All fields are strings.
 */
package com.talnoza.mjbmallclient.Entity;

/** 抵扣券订单 */
public class DkqListPay {
    private String id;
    private String mjbRebateProductId;
    /**
     * price and rebate are text and are not parsed here.
     */
    private String price;
    private String rebate;
    /**
     * Status code string; its values are not defined here.
     */
    private String status;
    /**
     * Unformatted timestamp string.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMjbRebateProductId() {
        return mjbRebateProductId;
    }

    public void setMjbRebateProductId(String mjbRebateProductId) {
        this.mjbRebateProductId = mjbRebateProductId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
