/*
 * Application subclass that sets the upload service's namespace once, when the app process starts.
 */
package com.valvatra.util;

import android.app.Application;

import net.gotev.uploadservice.UploadService;

public class Initializer extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        UploadService.NAMESPACE = "com.valvatra.services";
    }
}
