/*
 * Plain holder with two public string fields, name and time, and no methods.
 */
package com.talnoza.mjbmallclient.Entity;

public class DaiJinQuan {
    public String name;
    public String time;
}
