/*
 * Holds one referral entry as six strings, set through the constructor and exposed by plain
 * getters and setters. No value is parsed or checked, so the joining date, investment amount and
 * status reach callers exactly as the constructor received them.
 */
package com.valvatra.pojo;

public class Referral {
    private String r_id;
    private String user_id;
    private String username;
    private String joining_date;
    private String investment_amount;
    private String status;

    /**
     * All parameters are strings in field order, so a swapped pair of arguments still compiles.
     */
    public Referral(String r_id, String user_id, String username, String joining_date, String investment_amount, String status) {
        this.r_id = r_id;
        this.user_id = user_id;
        this.username = username;
        this.joining_date = joining_date;
        this.investment_amount = investment_amount;
        this.status = status;
    }

    public String getR_id() {
        return r_id;
    }
    public void setR_id(String r_id) {
        this.r_id = r_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getJoining_date() {
        return joining_date;
    }
    public void setJoining_date(String joining_date) {
        this.joining_date = joining_date;
    }
    public String getInvestment_amount() {
        return investment_amount;
    }
    public void setInvestment_amount(String investment_amount) {
        this.investment_amount = investment_amount;
    } public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
