// Stand-in for the Google Mobile Ads SDK (not rebuilt here): no ad is ever served, so a load ends
// in the listener's failure callback and the ad is never ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** The SDK's "no fill" error code. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
