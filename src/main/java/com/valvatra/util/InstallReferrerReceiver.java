/*
 * Handles a broadcast that carries a "referrer" string extra and writes it to the log. The
 * receiver splits the string on "&referrer=" and logs the value that getData picks out of the
 * pieces. Nothing is stored or passed on.
 */
package com.valvatra.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final String KEY_REFERRER = "referrer";
    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_CONTENT = "utm_content";
    public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
    public InstallReferrerReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String referrer = intent.getStringExtra(KEY_REFERRER);
        // Null or empty referrers are skipped, so nothing is logged for them.
        if (referrer != null && !referrer.equals("")) {
            Log.i("Referral Received - ", referrer);

            String name = getData(KEY_REFERRER, referrer.split("&referrer="));
            Log.i("nik", name);

            Log.i("nik", "referal="+referrer+intent);

        }
    }

    /**
     * Returns the text after the first '=' in the first piece that contains parameterName, or an
     * empty string if no piece does. For example, pieces ["utm_source=x", "y"] with "utm_source"
     * give "x".
     */
    private String getData(String parameterName, String[] data) {
        for (String param : data) {
            if (param.contains(parameterName)) {
                return param.split("=")[1];
            }
        }
        return "";
    }
    /**
     * Parses the string as a URI and returns the part of its query after the first "referrer=". It
     * returns null when the string is not valid URI syntax.
     */
    private String getReferrer(String referrer) {

        String referrerResult = null;
        String pattern = "referrer=";

        //parsing string to URI object and extracting the query
        URI referrerURI;
        try {
            referrerURI = new URI(referrer);
            // take the part of the query after "referrer="
            referrerResult = referrerURI.getQuery().split(pattern)[1];
        } catch (URISyntaxException e) {
        }
        return referrerResult;
    }

}
