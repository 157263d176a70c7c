/*
 * Holds one wallet entry's display data: three strings, two ints, a completion flag and a view
 * type. The constructor sets each of them, and each has a getter and setter with no checks.
 */
package com.valvatra.pojo;

public class Wallet {

    private String w_id;
    private String w_name;
    private String w_text;
    /**
     * Kept as a bare int; no range is checked here.
     */
    private int w_color;
    private int w_gradient;
    private boolean w_complete;
    /**
     * Unlike the other fields, this one has package access, so classes in com.valvatra.pojo can
     * read or change it without the accessors.
     */
    int viewType;

    public Wallet(String w_id, String w_name, String w_text, int w_color, int w_gradient, boolean w_complete, int viewType) {
        this.w_id = w_id;
        this.w_name = w_name;
        this.w_text = w_text;
        this.w_color = w_color;
        this.w_gradient = w_gradient;
        this.w_complete = w_complete;
        this.viewType = viewType;
    }

    public String getW_id() {
        return w_id;
    }

    public void setW_id(String w_id) {
        this.w_id = w_id;
    }

    public String getW_name() {
        return w_name;
    }

    public void setW_name(String w_name) {
        this.w_name = w_name;
    }

    public String getW_text() {
        return w_text;
    }

    public void setW_text(String w_text) {
        this.w_text = w_text;
    }

    public int getW_color() {
        return w_color;
    }

    public void setW_color(int w_color) {
        this.w_color = w_color;
    }

    public int getW_gradient() {
        return w_gradient;
    }

    public void setW_gradient(int w_gradient) {
        this.w_gradient = w_gradient;
    }

    public boolean isW_complete() {
        return w_complete;
    }

    public void setW_complete(boolean w_complete) {
        this.w_complete = w_complete;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
