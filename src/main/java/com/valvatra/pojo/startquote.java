/*
 * Immutable holder pairing an int image value with a title and description, fixed at construction
 * and exposed only through getters.
 */
package com.valvatra.pojo;

public class startquote {

    private int image;
    private String title;
    private String desc;

    public startquote(int image, String title, String desc) {
        this.image = image;
        this.title = title;
        this.desc = desc;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
