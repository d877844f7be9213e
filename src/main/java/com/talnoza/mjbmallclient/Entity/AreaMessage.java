/*
 * Serializable holder for one area record: its id, parent reference and parent chain, sort
 * position, name, code, type, remarks, an open flag and creation and update dates. Every field is
 * reached only through a plain setter and getter, with no validation or conversion. Dates and
 * flags stay as strings exactly as they were set.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

public class AreaMessage implements Serializable {
    private String id;
    private String parentId;
    private String parentIds;
    private int sort;
    private String name;
    /**
     * Only this field and sort are primitives, so a fresh instance reports false and 0 until set,
     * while the string fields start as null.
     */
    private boolean isNewRecord;

    private String remarks;
    private String code;
    private String type;
    private  String createDate;
    private String openFlag;
    private String updateDate;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and sort and isNewRecord are not, so a null
        // string prints as 'null' in quotes.
        return "AreaMessage{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", parentIds='" + parentIds + '\'' +
                ", sort=" + sort +
                ", name='" + name + '\'' +
                ", isNewRecord=" + isNewRecord +
                ", remarks='" + remarks + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", createDate='" + createDate + '\'' +
                ", openFlag='" + openFlag + '\'' +
                ", updateDate='" + updateDate + '\'' +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setter is setIsNewRecord and the getter is isIsNewRecord, so bean-style tools see the
     * property name with its "is" prefix kept.
     */
    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public int getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
