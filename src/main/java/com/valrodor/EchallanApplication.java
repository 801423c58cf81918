/*
 * Keeps the application context in a static field, set when the Application is created, so any
 * code can read it through getAppContext without an Activity.
 */
package com.valrodor;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It keeps the application context so that helpers such as Preferences
 * and Utils can reach it without an Activity.
 */
public class EchallanApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
