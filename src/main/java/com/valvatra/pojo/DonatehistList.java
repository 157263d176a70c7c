/*
 * Holds one donation record as five strings. The fields are public and also have getters and
 * setters, so callers can read or write them directly, and the setters add no checks beyond direct
 * assignment.
 */
package com.valvatra.pojo;

public class DonatehistList {
    public String d_id;
    /**
     * The amount stays as text and is never parsed as a number, so a value like 100.50 is kept
     * exactly as given.
     */
    public String d_amount;
    public String d_feedback;
    public String d_userid;
    public String d_date;

    public DonatehistList(String d_id, String d_amount, String d_feedback, String d_userid, String d_date) {
        this.d_id = d_id;
        this.d_amount = d_amount;
        this.d_feedback = d_feedback;
        this.d_userid = d_userid;
        this.d_date = d_date;
    }

    public String getD_id() {
        return d_id;
    }
    public void setD_id(String d_id) {
        this.d_id = d_id;
    }
    public String getD_amount() {
        return d_amount;
    }
    public void setD_amount(String d_amount) {
        this.d_amount = d_amount;
    }
    public String getD_feedback() {
        return d_feedback;
    }
    public void setD_feedback(String d_feedback) {
        this.d_feedback = d_feedback;
    }
    public String getD_userid() {
        return d_userid;
    }
    public void setD_userid(String d_userid) {
        this.d_userid = d_userid;
    }
    public String getD_date() {
        return d_date;
    }
    public void setD_date(String d_date) {
        this.d_date = d_date;
    }
}
