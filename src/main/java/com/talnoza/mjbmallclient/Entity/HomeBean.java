/*
 * Serializable home-page payload holding a list of ad sections. Each section's column entries
 * extend ColumnBean with an optional embedded store and product. CategoryBean reuses this column
 * type.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;
import java.util.List;

/** 首页数据：two 的第一项为幻灯片，其余为广告区块。 */
public class HomeBean implements Serializable {
    private List<TwoBean> two;

    public List<TwoBean> getTwo() {
        return two;
    }

    public void setTwo(List<TwoBean> two) {
        this.two = two;
    }

    public static class TwoBean extends AdSectionBean<TwoBean.ColumnListBean> {
        public static class ColumnListBean extends ColumnBean {
            /**
             * Either object may be null; check ColumnBean's type to decide which one to read, e.g.
             * type "20" means a product whose id is in bussId.
             */
            private StoreBean store;
            private ProductBean product;

            public StoreBean getStore() {
                return store;
            }

            public void setStore(StoreBean store) {
                this.store = store;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            /**
             * These empty subclasses give ShopItem and GoodsItem nested names here without adding
             * fields.
             */
            public static class StoreBean extends ShopItem {
            }

            public static class ProductBean extends GoodsItem {
            }
        }
    }
}
