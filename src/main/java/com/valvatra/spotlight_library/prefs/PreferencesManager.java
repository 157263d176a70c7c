/*
 * Records, per string id, whether an item has already been displayed, in a private preferences
 * file used only by this class. setDisplayed marks an id as true, and reset or resetAll remove the
 * marks so that isDisplayed reads false again.
 */
package com.valvatra.spotlight_library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    //region Private Properties
    private static final String PREFERENCES_NAME = "spotlight_view_preferences";
    private SharedPreferences sharedPreferences;
    //endregion

    //region Constructor
    public PreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    //endregion

    //region Public Methods
    public boolean isDisplayed(String id) {
        // Ids that were never set, or were removed, read as false.
        return sharedPreferences.getBoolean(id, false);
    }

    public void setDisplayed(String id) {
        sharedPreferences.edit().putBoolean(id, true).apply();
    }

    public void reset(String id) {
        sharedPreferences.edit().remove(id).apply();
    }

    public void resetAll() {
        sharedPreferences.edit().clear().apply();
    }
    //endregion

}
