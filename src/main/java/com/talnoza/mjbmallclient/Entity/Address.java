/*
 * Plain bean for a shipping address: the owner's user id, a contact name, phone, address text,
 * postcode and a default flag. All are strings with getters and setters, and nothing is validated.
 */
package com.talnoza.mjbmallclient.Entity;

/** 收货地址；ifdefault 为 "1" 时是默认地址。 */
public class Address {
    private String id;
    /**
     * Links the address to the user who owns it.
     */
    private String userId;
    private String name;
    private String phone;
    private String address;
    private String postcode;
    /**
     * This is a string, not a boolean, and the setter accepts any value. Callers must compare it
     * with "1" rather than parse it; null or any other value means the address is not the default.
     */
    private String ifdefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getIfdefault() {
        return ifdefault;
    }

    public void setIfdefault(String ifdefault) {
        this.ifdefault = ifdefault;
    }
}
