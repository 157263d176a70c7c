/*
 * Immutable holder for one transaction row: date, remark, amount and amount_status stay as strings
 * exactly as passed to the constructor, with getters only and no setters, so an instance never
 * changes.
 */
package com.valvatra.pojo;

public class Transactionhistory {

    private String date;
    private String remark;
    private String amount;
    private String amount_status;

    public Transactionhistory(String date, String remark, String amount, String amount_status) {
        this.date = date;
        this.remark = remark;
        this.amount = amount;
        this.amount_status = amount_status;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmount_status() {
        return amount_status;
    }
}
