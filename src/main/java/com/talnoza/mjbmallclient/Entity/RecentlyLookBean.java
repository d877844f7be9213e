/*
 * Maps a recently viewed product to one row of the xUtils table recently_look, with each field
 * stored as a text column of the same name. The id column is the primary key and is not generated
 * by the database, so the caller sets it before saving. Because looktime is year-first and
 * zero-padded, comparing it as text orders rows by time.
 */
package com.talnoza.mjbmallclient.Entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** 最近浏览的商品；looktime 为 "yyyy-MM-dd HH:mm:ss"。 */
@Table(name = "recently_look")
public class RecentlyLookBean {
    /**
     * With autoGen false, xUtils does not assign this key; the value set by the caller is the row
     * key.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "goodsname")
    private String goodsname;
    @Column(name = "iconurl")
    private String iconurl;
    @Column(name = "newprice")
    private String newprice;
    @Column(name = "looktime")
    private String looktime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getNewprice() {
        return newprice;
    }

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }

    public String getLooktime() {
        return looktime;
    }

    public void setLooktime(String looktime) {
        this.looktime = looktime;
    }
}
