/*
 * Adds only a title string to the fields inherited from ColumnBean.
 */
package com.talnoza.mjbmallclient.Entity;

/** 幻灯片的一页：图片 photoUrl 与标题。 */
public class SlideImageBean extends ColumnBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
