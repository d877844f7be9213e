/*
 * Holds one ad section for a layout widget. It adds an int array of layout numbers to the fields
 * inherited from AdSectionBean, and each column entry extends ColumnBean with two price strings.
 */
package com.talnoza.mjbmallclient.Entity;

/** 一个广告区块交给 ADLayout：boards 为版式编号。 */
public class ADBoardBean extends AdSectionBean<ADBoardBean.ColumnListBean> {
    private int[] boards;

    public int[] getBoards() {
        return boards;
    }

    public void setBoards(int[] boards) {
        this.boards = boards;
    }

    /**
     * Adds price and newPrice as plain strings. Nothing here parses or compares them.
     */
    public static class ColumnListBean extends ColumnBean {
        private String price;
        private String newPrice;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNewPrice() {
            return newPrice;
        }

        public void setNewPrice(String newPrice) {
            this.newPrice = newPrice;
        }
    }
}
