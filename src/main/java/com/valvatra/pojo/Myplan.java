/*
 * Immutable holder for one plan entry: date, package amount, validity days, user id and invoice
 * are kept as unparsed strings. They are set once in the constructor and read back through
 * getters, so any number formatting or arithmetic is left to callers.
 */
package com.valvatra.pojo;

public class Myplan {

    private String date;
    private String package_amount;
    private String validity_days;
    private String user_id;
    private String invoice;

    public Myplan(String date, String package_amount, String validity_days, String user_id, String invoice) {
        this.date = date;
        this.package_amount = package_amount;
        this.validity_days = validity_days;
        this.user_id = user_id;
        this.invoice = invoice;
    }

    public String getDate() {
        return date;
    }

    public String getPackage_amount() {
        return package_amount;
    }

    public String getValidity_days() {
        return validity_days;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getInvoice() {
        return invoice;
    }
}
