/*
 * Serializable line item for a rebate payment: the store and product, the ordered quantity, price,
 * total, fee, rebate amount and the customer's extra requirement. Every value is held as a string,
 * so callers must parse amounts before doing arithmetic. Nothing here keeps ptotal consistent with
 * price and quantity.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

public class RebatepayList implements Serializable {
    // 顾客给产品的要求说明
    private String otherRequirement;
    //商品供应商(商家)id
    private String storeId;
    //商品总额
    private String ptotal;
    //零售价
    private String pursePrice;
    //每个产品的手续费
    private String fee;
    //产品返利额度
    private String rebate;
    //产品id
    private String productId;
    //订购数量
    private String number;

    @Override
    public String toString() {
        // All eight fields are printed wrapped in single quotes, including the numeric ones,
        // because they are stored as strings.
        return "RebatepayList{" +
                "otherRequirement='" + otherRequirement + '\'' +
                ", storeId='" + storeId + '\'' +
                ", ptotal='" + ptotal + '\'' +
                ", pursePrice='" + pursePrice + '\'' +
                ", fee='" + fee + '\'' +
                ", rebate='" + rebate + '\'' +
                ", productId='" + productId + '\'' +
                ", number='" + number + '\'' +
                '}';
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPtotal() {
        return ptotal;
    }

    public void setPtotal(String ptotal) {
        this.ptotal = ptotal;
    }

    public String getPursePrice() {
        return pursePrice;
    }

    public void setPursePrice(String pursePrice) {
        this.pursePrice = pursePrice;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
