/*
 * Holds one daily income record as five strings set only through the constructor. Getters expose
 * date, amount and d_package, while serial and user_id are stored but have no getter in this
 * class.
 */
package com.valvatra.pojo;

public class Dailyincomehistory {

    private String serial;
    private String user_id;
    private String amount;
    private String d_package;
    private String date;

    public Dailyincomehistory(String serial, String user_id, String amount, String d_package, String date) {
        this.serial = serial;
        this.user_id = user_id;
        this.amount = amount;
        this.d_package = d_package;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getD_package() {
        return d_package;
    }
}
