// Stand-in for the Facebook Audience Network SDK (not rebuilt here): no ad is ever served, so a load
// ends in the listener's error callback and the ad's texts stay empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: answered at once with "no fill". */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Whether the ad has a call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    /**
     * Does nothing; the SDK tracks clicks and impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
