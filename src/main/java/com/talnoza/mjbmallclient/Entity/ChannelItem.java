/*
 * Bean for one home-page channel with an int id, a name, an image id, a sort position and a
 * selection flag. It offers a no-arg constructor and a constructor that sets every field.
 */
package com.talnoza.mjbmallclient.Entity;

/** 首页频道；selected 1 为我的频道，0 为其它频道。 */
public class ChannelItem {
    private int id;
    private String name;
    /**
     * An int identifier for the channel's image, unlike the URL strings used by the other beans.
     */
    private int imageId;
    /**
     * Position used for ordering; nothing here sorts the items or rejects duplicate positions.
     */
    private int orderId;
    /**
     * An int flag rather than a boolean, and the setter accepts any value, not just 0 or 1.
     */
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Leaves id, imageId, orderId and selected at 0 and name null, so a default item counts as an
     * other channel.
     */
    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int imageId, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.imageId = imageId;
        this.orderId = orderId;
        this.selected = selected;
    }
}
