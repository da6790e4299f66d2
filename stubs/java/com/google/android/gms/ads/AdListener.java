// Stand-in for the Google Mobile Ads SDK (not rebuilt here): no ad is ever served, so no callback fires.
package com.google.android.gms.ads;

/**
 * Ad lifecycle callbacks; every one does nothing by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
