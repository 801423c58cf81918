/*
 * Builder offers only build(), unlike the real builder's request settings.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request (ad service SDK, not served here). It carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
