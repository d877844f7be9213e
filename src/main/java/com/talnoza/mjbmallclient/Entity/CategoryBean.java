/*
 * Wraps the category page's list of ad sections. Its column type reuses HomeBean's, so each entry
 * can carry an embedded store and product.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 分类页数据，结构同 HomeBean。 */
public class CategoryBean {
    private List<TwoBean> two;

    public List<TwoBean> getTwo() {
        return two;
    }

    public void setTwo(List<TwoBean> two) {
        this.two = two;
    }

    public static class TwoBean extends AdSectionBean<TwoBean.ColumnListBean> {
        public static class ColumnListBean extends HomeBean.TwoBean.ColumnListBean {
        }
    }
}
