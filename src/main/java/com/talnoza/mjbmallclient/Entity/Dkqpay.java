/*
 * Wraps the list of voucher products offered for purchase. Each entry has an id, a name and two
 * amount strings.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 可购买的抵扣券产品 */
public class Dkqpay {
    /**
     * Null until set; callers iterating it need a null check.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** price 为支付金额，rebate 为到账的抵扣券额。 */
    public static class ListBean {
        private String id;
        private String name;
        /**
         * Both amounts are strings, e.g. price "100" with rebate "120". Nothing here parses them
         * or requires rebate to be at least price.
         */
        private String price;
        private String rebate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }
}
