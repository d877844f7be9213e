/*
 * Plain bean for a category row with a code, a name and primaryCode. For a second-level entry,
 * primaryCode holds the code of its parent category.
 */
package com.talnoza.mjbmallclient.Entity;

/** mjb.db 中的一级/二级分类 */
public class Class {
    private String code;
    private String name;
    private String primaryCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryCode() {
        return primaryCode;
    }

    public void setPrimaryCode(String primaryCode) {
        this.primaryCode = primaryCode;
    }
}
