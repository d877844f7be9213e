/*
 * Request body for placing one order at one store: buyer, store, delivery address, invoice and
 * note, payment type, a set of amounts, and the product lines with their quantities. Every money
 * and count field is a string, so callers format the numbers before setting them. Nothing here
 * checks that the amounts agree with each other.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 下单请求 (MjbOrderService.makeOrdersNew)：一个店铺一单。 */
public class CreateOrderRequest {
    private String userId;
    private String storeId;
    /**
     * Id of one of the user's Address entries.
     */
    private String addressId;
    /**
     * Invoice details as free text.
     */
    private String invoice;
    private String otherRequirement;
    /**
     * Payment method code; its allowed values are not defined here.
     */
    private String payType;
    /**
     * The six amount fields from here to pursePrice are independent strings. No sum or difference
     * among them is computed or checked in this class, so the caller must fill each one
     * consistently.
     */
    private String ptotal;
    private String amount;
    private String rebate;
    private String fee;
    private String payPrice;
    private String pursePrice;
    /**
     * One entry per product; an empty or null list is not rejected here.
     */
    private List<MjbOrderDetailList> mjbOrderDetailList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPtotal() {
        return ptotal;
    }

    public void setPtotal(String ptotal) {
        this.ptotal = ptotal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPursePrice() {
        return pursePrice;
    }

    public void setPursePrice(String pursePrice) {
        this.pursePrice = pursePrice;
    }

    public List<MjbOrderDetailList> getMjbOrderDetailList() {
        return mjbOrderDetailList;
    }

    public void setMjbOrderDetailList(List<MjbOrderDetailList> mjbOrderDetailList) {
        this.mjbOrderDetailList = mjbOrderDetailList;
    }

    /**
     * One product line: a product id and a quantity held as a string, e.g. "2".
     */
    public static class MjbOrderDetailList {
        private String productId;
        private String number;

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
}
