/*
 * Server base URL, taken from the mjb.server system property, with a built-in default when the
 * property is unset.
 */
package com.talnoza.mjbmallclient.app;

/**
 * 服务器地址，取自系统属性 mjb.server
 */
public class MyURL {
    public static final String NEWURL_1 = System.getProperty("mjb.server", "http://127.0.0.1:18089/mall/api");
}
