/*
 * Describes one entry of the account history: an amount, a balance, a note and a creation time.
 * Every field is text, so callers parse amounts and dates themselves; this class fixes no format
 * for createDate.
 */
package com.talnoza.mjbmallclient.Entity;

/** 账户流水 */
public class Useraccount {
    private String id;
    private String money;
    private String balance;
    private String remarks;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
