/*
 * Holds one complaint entry as ten string fields. The constructor fills them in the order they are
 * declared, and each has a plain getter and setter with no checks, so null or empty values pass
 * through untouched. Every parameter is a String, so swapping two arguments in a call still
 * compiles; callers must follow the constructor's order exactly.
 */
package com.valvatra.pojo;

public class Complainthistory {

    private String cq_id;
    private String cq_user_id;
    private String cq_complaint_id;
    private String cq_mobile;
    private String cq_title;
    private String cq_remark;
    private String cq_raised_by;
    private String cq_agent;
    /**
     * Kept as the raw text it was given; nothing parses it, so any ordering by this field is
     * string ordering.
     */
    private String cq_date;
    private String cq_status;

    /**
     * Arguments go in field order: cq_id, cq_user_id, cq_complaint_id, cq_mobile, cq_title,
     * cq_remark, cq_raised_by, cq_agent, cq_date, cq_status. No argument is checked.
     */
    public Complainthistory(String cq_id, String cq_user_id, String cq_complaint_id, String cq_mobile, String cq_title, String cq_remark, String cq_raised_by, String cq_agent, String cq_date, String cq_status) {
        this.cq_id = cq_id;
        this.cq_user_id = cq_user_id;
        this.cq_complaint_id = cq_complaint_id;
        this.cq_mobile = cq_mobile;
        this.cq_title = cq_title;
        this.cq_remark = cq_remark;
        this.cq_raised_by = cq_raised_by;
        this.cq_agent = cq_agent;
        this.cq_date = cq_date;
        this.cq_status = cq_status;
    }

    public String getCq_id() {
        return cq_id;
    }
    public void setCq_id(String cq_id) {
        this.cq_id = cq_id;
    }
    public String getCq_user_id() {
        return cq_user_id;
    }
    public void setCq_user_id(String cq_user_id) {
        this.cq_user_id = cq_user_id;
    }
    public String getCq_complaint_id() {
        return cq_complaint_id;
    }
    public void setCq_complaint_id(String cq_complaint_id) {
        this.cq_complaint_id = cq_complaint_id;
    }
    public String getCq_mobile() {
        return cq_mobile;
    }
    public void setCq_mobile(String cq_mobile) {
        this.cq_mobile = cq_mobile;
    }
    public String getCq_title() {
        return cq_title;
    }
    public void setCq_title(String cq_title) {
        this.cq_title = cq_title;
    }
    public String getCq_remark() {
        return cq_remark;
    }
    public void setCq_remark(String cq_remark) {
        this.cq_remark = cq_remark;
    }
    public String getCq_raised_by() {
        return cq_raised_by;
    }
    public void setCq_raised_by(String cq_raised_by) {
        this.cq_raised_by = cq_raised_by;
    }
    public String getCq_agent() {
        return cq_agent;
    }
    public void setCq_agent(String cq_agent) {
        this.cq_agent = cq_agent;
    }
    public String getCq_date() {
        return cq_date;
    }
    public void setCq_date(String cq_date) {
        this.cq_date = cq_date;
    }
    public String getCq_status() {
        return cq_status;
    }
    public void setCq_status(String cq_status) {
        this.cq_status = cq_status;
    }
}
