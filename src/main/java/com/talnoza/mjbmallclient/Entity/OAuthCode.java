/*
 * Serializable record of a code issued for a mobile number, with its id, new-record flag, creation
 * and update dates as strings, and an expiry kept as a long. Each field has a plain getter and
 * setter, and nothing here checks the expiry or compares codes.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

public class OAuthCode implements Serializable {
    private String id;
    private boolean isNewRecord;
    private String code;
    private String createDate;
    private String updateDate;
    private String mobile;
    private long expireTime;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Paired with setIsNewRecord, so bean-style tools see the property with its "is" prefix kept.
     */
    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public String getCode() {
        return code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getMobile() {
        return mobile;
    }
}
