/*
 * One node of a flat tree: each node refers to its parent by parentId, so the hierarchy is rebuilt
 * by matching parentId against the id of other nodes.
 */
package com.talnoza.mjbmallclient.Entity;

/** 行业树的一个节点。 */
public class Treeone {
    private String id;
    private String name;
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
