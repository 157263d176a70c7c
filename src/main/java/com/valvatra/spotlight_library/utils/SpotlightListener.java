/*
 * Callback that receives the id passed along when a user click is reported.
 */
package com.valvatra.spotlight_library.utils;

public interface SpotlightListener {

    void onUserClicked(String id);

}
