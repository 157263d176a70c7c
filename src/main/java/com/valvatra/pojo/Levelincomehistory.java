/*
 * Immutable holder for one row of level income history: the constructor takes date, level, amount,
 * ref_id and ref_name, all as strings, and only getters expose them, so values stay exactly as
 * passed.
 */
package com.valvatra.pojo;

public class Levelincomehistory {

    private String date;
    private String level;
    private String amount;
    private String ref_id;
    private String ref_name;

    public Levelincomehistory(String date, String level, String amount, String ref_id, String ref_name) {
        this.date = date;
        this.level = level;
        this.amount = amount;
        this.ref_id = ref_id;
        this.ref_name = ref_name;
    }

    public String getDate() {
        return date;
    }

    public String getLevel() {
        return level;
    }

    public String getAmount() {
        return amount;
    }

    public String getRef_id() {
        return ref_id;
    }

    public String getRef_name() {
        return ref_name;
    }
}
