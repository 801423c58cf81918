/*
 * Always reports unregistered, unlike the real registrar, which reads a stored flag.
 */
package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the GCM client's registrar. The app's server keeps no GCM registration here, so
 * the device is never registered on it yet.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
