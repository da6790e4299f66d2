// Stand-in for the Facebook Audience Network SDK (not rebuilt here): no ad is ever served, so nothing
// is ever loaded and showing does nothing.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Ignored here, so no callback ever fires.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Shows the loaded ad; there never is one. */
    public void show() {
    }

    /** Whether the loaded ad has expired: there is none to expire, here. */
    public boolean isAdInvalidated() {
        return false;
    }
}
