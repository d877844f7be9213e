/*
 * Describes a shop in list results and serves as the base of the shop detail and order-store
 * types. Every field, including rating, coordinates and distance, is a string that callers parse:
 * ShopDetailActivity turns star into a float for a RatingBar and sends latitude and longitude
 * through coordinate conversion before opening a map. It implements Serializable, so a shop can be
 * put into an Intent as a Serializable extra.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

/** 店铺 (列表行)；star 为数字字符串如 "4.5"，distance 为离当前位置的米数。 */
public class ShopItem implements Serializable {
    private String id;
    private String name;
    /**
     * Parsed with Float.valueOf where it is shown, so when not null it must hold a plain decimal
     * number.
     */
    private String star;
    private String typeName;
    private String avatarUrl;
    private String address;
    private String phone;
    /**
     * ShopDetailActivity treats a value whose integer part is "0" as no position, e.g. "0.000"
     * keeps the map from opening.
     */
    private String latitude;
    private String longitude;
    private String distance;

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

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
