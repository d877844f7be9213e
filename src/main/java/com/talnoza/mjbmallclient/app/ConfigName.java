/*
 * Key names for ConfigUtils settings: the current area, and the default delivery address together
 * with the id of the user it belongs to.
 */
package com.talnoza.mjbmallclient.app;

/**
 * SharedPreferences 中使用的键名
 */
public class ConfigName {
    /** 当前区域id（HomeFragment 下拉刷新也按 "areaId" 读取） */
    public static final String AREAID = "areaId";
    /** 当前区域名称 */
    public static final String AREANAME = "areaName";
    /** 默认收货地址所属的用户id */
    public static final String DEFAULT_USERID = "defaultUserId";
    /** 默认收货地址 */
    public static final String DEFAULT_ADDRESS_ID = "defaultAddressId";
    /**
     * Name, phone and address of the default delivery address, stored alongside its id.
     */
    public static final String DEFAULT_ADDRESS_NAME = "defaultAddressName";
    public static final String DEFAULT_ADDRESS_PHONE = "defaultAddressPhone";
    public static final String DEFAULT_ADDRESS_ADDR = "defaultAddressAddr";
}
