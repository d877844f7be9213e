/*
 * Extends AreaForOpen with a list of child districts, forming the middle level of the
 * opened-region tree.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 已开通的市及其下的区 */
public class CountyForOpen extends AreaForOpen {
    private List<AreaForOpen> list;

    public List<AreaForOpen> getList() {
        return list;
    }

    public void setList(List<AreaForOpen> list) {
        this.list = list;
    }
}
