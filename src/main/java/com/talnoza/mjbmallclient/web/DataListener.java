/*
 * Callback base whose overloads are empty; subclasses override what they need.
 */
package com.talnoza.mjbmallclient.web;

public class DataListener<T> {
    public  void onSuccess(){}
    public  void onSuccess(T data){}
    public  void onFailed(){}
    public  void onFailed(String data){}
}
