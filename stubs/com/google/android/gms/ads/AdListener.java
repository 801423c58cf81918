/*
 * Lacks the real listener's onAdFailedToLoad and onAdClicked.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener: each callback does nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
