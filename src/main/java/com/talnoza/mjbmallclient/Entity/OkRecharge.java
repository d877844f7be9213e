/*
 * Bean for a payment result with an order id, a status and the amount paid. It also nests Data, a
 * single recharge record with a way, an amount, a status and a creation time. The two types share
 * no fields through inheritance.
 */
package com.talnoza.mjbmallclient.Entity;

/** 订单支付结果 */
public class OkRecharge {
    private String id;
    /**
     * Status code as a string; its values are not defined here.
     */
    private String status;
    /**
     * Paid amount as text, e.g. "50.00".
     */
    private String payPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    /** 一条充值记录 */
    public static class Data {
        private String id;
        /**
         * way is stored as a string, with no fixed set of values defined here.
         */
        private String way;
        /**
         * Amount as text, not parsed here.
         */
        private String money;
        private String status;
        private String createDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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
}
