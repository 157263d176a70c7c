/*
 * Callback that receives the selected level as a plain string.
 */
package com.valvatra.listener;

public interface IndirectReferalListener {
    void click(String selectedLevel);
}
