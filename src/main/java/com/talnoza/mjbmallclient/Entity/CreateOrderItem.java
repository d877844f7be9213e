/*
 * Serializable bundle of one order for the review page: the order id, the shop name and the
 * ordered line items. It reuses OrderItem's detail type, so each line keeps its order-detail data.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;
import java.util.List;

/** 交给评价页的订单：订单 id、店名与其中的商品。 */
public class CreateOrderItem implements Serializable {
    private String orderid;
    private String shopname;
    /**
     * The element type comes from OrderItem and must also be Serializable for this object to
     * serialise fully.
     */
    private List<OrderItem.ListBean.MjbOrderDetailListBean> list;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public List<OrderItem.ListBean.MjbOrderDetailListBean> getList() {
        return list;
    }

    public void setList(List<OrderItem.ListBean.MjbOrderDetailListBean> list) {
        this.list = list;
    }
}
