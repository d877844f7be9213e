/*
 * Holds one page of the order list: the outer object carries only the list, each ListBean is one
 * order with its amounts, store, address and line items, and each line item points to a product.
 * Every count and amount is kept as a string, so callers parse them before doing arithmetic. Only
 * the line-item class implements Serializable.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;
import java.util.List;

/** 订单列表的一页。 */
public class OrderItem {
    /**
     * Stays null until setList is called, so callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** 一个订单；status、backStatus 的取值见 OrderItemLayout。 */
    public static class ListBean {
        private String id;
        private String status;
        private String backStatus;
        /**
         * Item count of the order, kept as text.
         */
        private String quantity;
        private String ptotal;
        private String rebate;
        /**
         * A phone number stored on the order itself, separate from the phone field inside store.
         */
        private String storePhone;
        /**
         * Typed as StoreBean, so the order's store carries exactly the ShopItem fields.
         */
        private StoreBean store;
        private Address mjbAddress;
        /**
         * Line items of the order; each holds its own id, a product id, a count string and the
         * product object.
         */
        private List<MjbOrderDetailListBean> mjbOrderDetailList;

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

        public String getBackStatus() {
            return backStatus;
        }

        public void setBackStatus(String backStatus) {
            this.backStatus = backStatus;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPtotal() {
            return ptotal;
        }

        public void setPtotal(String ptotal) {
            this.ptotal = ptotal;
        }

        public String getRebate() {
            return rebate;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }

        public String getStorePhone() {
            return storePhone;
        }

        public void setStorePhone(String storePhone) {
            this.storePhone = storePhone;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        public Address getMjbAddress() {
            return mjbAddress;
        }

        public void setMjbAddress(Address mjbAddress) {
            this.mjbAddress = mjbAddress;
        }

        public List<MjbOrderDetailListBean> getMjbOrderDetailList() {
            return mjbOrderDetailList;
        }

        public void setMjbOrderDetailList(List<MjbOrderDetailListBean> mjbOrderDetailList) {
            this.mjbOrderDetailList = mjbOrderDetailList;
        }

        /**
         * Adds no fields of its own; it gives the store field a nested type while reusing every
         * ShopItem field.
         */
        public static class StoreBean extends ShopItem {
        }

        /**
         * Writing this object out also writes product, a non-transient field, so GoodsItem must be
         * serializable as well.
         */
        public static class MjbOrderDetailListBean implements Serializable {
            private String id;
            private String productId;
            /**
             * Kept as a string; parse it before any sum.
             */
            private String number;
            private GoodsItem product;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public GoodsItem getProduct() {
                return product;
            }

            public void setProduct(GoodsItem product) {
                this.product = product;
            }
        }
    }
}
