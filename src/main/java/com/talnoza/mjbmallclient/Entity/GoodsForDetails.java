/*
 * Detail view of one product that extends GoodsItem's id, name, prices, picture and store. It adds
 * a title, main picture, store id, intro text, HTML description, stock and sales counts, a
 * favorite count and flag, a voucher amount, an image list, spec name/value pairs and a brand.
 * Every scalar here is a string, so counts and amounts must be parsed before any arithmetic.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 商品详情；isFavorite 为 "1" 时当前用户已收藏，debateCash 为可用抵扣券额。 */
public class GoodsForDetails extends GoodsItem {
    private String title;
    /**
     * Kept separately from the pictureUrl inherited from GoodsItem; both can be set at once.
     */
    private String picture;
    /**
     * Store id as a plain string, alongside the store object inherited from GoodsItem.
     */
    private String mjbStoreId;
    private String introduce;
    /**
     * HTML markup, so it needs a view that renders HTML rather than plain text.
     */
    private String productHtml;
    /**
     * stock and sellCount are numeric strings, e.g. stock "0"; parse them before comparing or
     * summing.
     */
    private String stock;
    private String sellCount;
    /**
     * A count string that is separate from isFavorite, which applies to the current user.
     */
    private String collect;
    /**
     * Compare with "1"; null or any other value means the item is not a favorite.
     */
    private String isFavorite;
    /**
     * String amount with the same field name as OrderDemo.debateCash, so a cart entry can take the
     * value unchanged.
     */
    private String debateCash;
    /**
     * List of image strings, null until set.
     */
    private List<String> imgs;
    /**
     * One entry per spec pair; null until set.
     */
    private List<AttrilinksBean> attrilinks;
    private MjbBrandBean mjbBrand;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getMjbStoreId() {
        return mjbStoreId;
    }

    public void setMjbStoreId(String mjbStoreId) {
        this.mjbStoreId = mjbStoreId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProductHtml() {
        return productHtml;
    }

    public void setProductHtml(String productHtml) {
        this.productHtml = productHtml;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getDebateCash() {
        return debateCash;
    }

    public void setDebateCash(String debateCash) {
        this.debateCash = debateCash;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<AttrilinksBean> getAttrilinks() {
        return attrilinks;
    }

    public void setAttrilinks(List<AttrilinksBean> attrilinks) {
        this.attrilinks = attrilinks;
    }

    public MjbBrandBean getMjbBrand() {
        return mjbBrand;
    }

    public void setMjbBrand(MjbBrandBean mjbBrand) {
        this.mjbBrand = mjbBrand;
    }

    /** 规格，如 颜色(红) */
    public static class AttrilinksBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** 品牌 */
    public static class MjbBrandBean {
        private String name;
        private String iconUrl1;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl1() {
            return iconUrl1;
        }

        public void setIconUrl1(String iconUrl1) {
            this.iconUrl1 = iconUrl1;
        }
    }
}
