/*
 * Holds one withdrawal row as sixteen strings, filled by the constructor and read through plain
 * getters and setters. WithdrawHistoryFragment builds each instance from a JSON row and passes the
 * values by position, so field names differ from the JSON keys. For example, serial lands in
 * wh_id, holder_name in acc_name, errormessage in message, pay_date in date and
 * transaction_status_code in status. Amounts and charges stay as text, so any arithmetic on them
 * needs the caller to parse them first.
 */
package com.valvatra.pojo;

public class Withdrawhistory {

    private String wh_id;
    private String user_id;
    private String wh_amount;
    private String acc_name;
    private String bank_name;
    /**
     * The account number is kept as text, so leading zeros are kept.
     */
    private String acc_no;
    private String ifsc_code;
    private String transaction_id;
    private String bank_utr;
    /**
     * Holds the errormessage value from the server row without change.
     */
    private String message;
    private String date;
    /**
     * Holds the transaction_status_code value as text; it is not mapped to any named state here.
     */
    private String status;
    /**
     * tds_charge, pay_amount, admin_charge and donation_charge are separate strings. Nothing in
     * this class relates them to wh_amount or computes one from another.
     */
    private String tds_charge;
    private String pay_amount;
    private String admin_charge;
    private String donation_charge;

    /**
     * All sixteen parameters are strings, so a reordered argument compiles and lands in the wrong
     * field. This order is the one the fragment's JSON parsing follows.
     */
    public Withdrawhistory(String wh_id, String user_id, String wh_amount, String acc_name, String bank_name, String acc_no, String ifsc_code, String transaction_id, String bank_utr, String message, String date, String status, String tds_charge, String pay_amount, String admin_charge, String donation_charge) {
        this.wh_id = wh_id;
        this.user_id = user_id;
        this.wh_amount = wh_amount;
        this.acc_name = acc_name;
        this.bank_name = bank_name;
        this.acc_no = acc_no;
        this.ifsc_code = ifsc_code;
        this.transaction_id = transaction_id;
        this.bank_utr = bank_utr;
        this.message = message;
        this.date = date;
        this.status = status;
        this.tds_charge = tds_charge;
        this.pay_amount = pay_amount;
        this.admin_charge = admin_charge;
        this.donation_charge = donation_charge;
    }

    public String getWh_id() {
        return wh_id;
    }
    public void setWh_id(String wh_id) {
        this.wh_id = wh_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getWh_amount() {
        return wh_amount;
    }
    public void setWh_amount(String wh_amount) {
        this.wh_amount = wh_amount;
    }
    public String getAcc_name() {
        return acc_name;
    }
    public void setAcc_name(String acc_name) {
        this.acc_name = acc_name;
    }
    public String getBank_name() {
        return bank_name;
    }
    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
    public String getAcc_no() {
        return acc_no;
    }
    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }
    public String getIfsc_code() {
        return ifsc_code;
    }
    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }
    public String getTransaction_id() {
        return transaction_id;
    }
    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
    public String getBank_utr() {
        return bank_utr;
    }
    public void setBank_utr(String bank_utr) {
        this.bank_utr = bank_utr;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getTds_charge() {
        return tds_charge;
    }
    public void setTds_charge(String tds_charge) {
        this.tds_charge = tds_charge;
    }
    public String getPay_amount() {
        return pay_amount;
    }
    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }
    public String getAdmin_charge() {
        return admin_charge;
    }
    public void setAdmin_charge(String admin_charge) {
        this.admin_charge = admin_charge;
    }
    public String getDonation_charge() {
        return donation_charge;
    }
    public void setDonation_charge(String donation_charge) {
        this.donation_charge = donation_charge;
    }
}
