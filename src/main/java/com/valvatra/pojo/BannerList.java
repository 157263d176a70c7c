/*
 * Holds one banner's seven fields as strings. The constructor sets all of them at once, and the
 * setters change them one at a time. Nothing here parses or checks a value, so the id, status and
 * both dates reach callers as raw text.
 */
package com.valvatra.pojo;

public class BannerList {

    private String b_id;
    private String b_image;
    private String b_status;
    private String b_title;
    private String b_terms;
    /**
     * Kept exactly as given with no format imposed, so the start and end dates compare only as
     * strings unless the caller parses them.
     */
    private String b_start_date;
    private String b_end_date;

    public BannerList(String b_id, String b_image, String b_status, String b_title, String b_terms, String b_start_date, String b_end_date) {
        this.b_id = b_id;
        this.b_image = b_image;
        this.b_status = b_status;
        this.b_title = b_title;
        this.b_terms = b_terms;
        this.b_start_date = b_start_date;
        this.b_end_date = b_end_date;
    }

    public  String getB_id() {
        return b_id;
    }
    public void setB_id(String b_id) {
        this.b_id = b_id;
    }
    public String getB_image() {
        return b_image;
    }
    public void setB_image(String b_image) {
        this.b_image = b_image;
    }
    public String getB_status() {
        return b_status;
    }
    public void setB_status(String b_status) {
        this.b_status = b_status;
    }
    public String getB_title() {
        return b_title;
    }
    public void setB_title(String b_title) {
        this.b_title = b_title;
    }
    public String getB_terms() {
        return b_terms;
    }
    public void setB_terms(String b_terms) {
        this.b_terms = b_terms;
    }
    public String getB_start_date() {
        return b_start_date;
    }
    public void setB_start_date(String b_start_date) {
        this.b_start_date = b_start_date;
    }
    public String getB_end_date() {
        return b_end_date;
    }
    public void setB_end_date(String b_end_date) {
        this.b_end_date = b_end_date;
    }
}
