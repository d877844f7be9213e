package com.talnoza.mjbmallclient.app;

/**
 * 全局默认值；区域默认值在切换区域时会被改写
 */
public class Constant {
    /** 默认区域id（涿州市） */
    public static String DEFAULT_AREAID = "16bb69c49451460a9c0a98d74cbdecce";
    /** 默认区域名称 */
    public static String DEFAULT_AREANAME = "涿州市";
    /** 为 true 时从服务器获取已开通区域，成功后置为 false */
    public static boolean GET_AREA_FIRST = true;
}
