package com.prilaren.ad.callback;

/**
 * Stand-in for the ad SDK's interstitial callback: told when an interstitial ad has been watched.
 * The ad SDK cannot be had here, so no interstitial is ever shown and this is never called.
 */
public interface InterstitialAdCallback {
    void onAdFinished();
}
