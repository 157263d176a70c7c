/*
 * Carries one ID activation history record as ten strings fixed at construction. Each field has a
 * plain getter of the same name and there are no setters. Every parameter is a String, so a caller
 * that swaps two arguments still compiles.
 */
package com.valvatra.pojo;

public class Idactivationhistory {

    private String cashback_id;
    private String user_id;
    private String status;
    private String errormessage;
    private String bank_utr;
    private String t_amount;
    private String amount;
    private String remark;
    private String pay_date;
    private String trans_date;

    /**
     * Each argument is assigned to its field one-to-one, in order. Nothing is parsed or checked,
     * so null or empty strings are stored as given.
     */
    public Idactivationhistory(String cashback_id, String user_id, String status, String errormessage, String bank_utr, String t_amount, String amount, String remark, String pay_date, String trans_date) {
        this.cashback_id = cashback_id;
        this.user_id = user_id;
        this.status = status;
        this.errormessage = errormessage;
        this.bank_utr = bank_utr;
        this.t_amount = t_amount;
        this.amount = amount;
        this.remark = remark;
        this.pay_date = pay_date;
        this.trans_date = trans_date;
    }

    public String getCashback_id() {
        return cashback_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getStatus() {
        return status;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public String getBank_utr() {
        return bank_utr;
    }

    public String getT_amount() {
        return t_amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getPay_date() {
        return pay_date;
    }

    public String getTrans_date() {
        return trans_date;
    }
}
