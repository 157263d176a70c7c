/*
 * Pairs a string id with an int image value; only the image has a getter.
 */
package com.valvatra.pojo;

public class DonationList {

    private String id;
    private int image;

    public DonationList(String id, int image) {
        this.id = id;
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
