/*
 * Holds only the coupon balance, kept as text that must be parsed before use.
 */
package com.talnoza.mjbmallclient.Entity;

/** 抵扣券账户 */
public class UserDKQ {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
