// Stand-in for the Facebook Audience Network SDK (not rebuilt here): interstitial callbacks under the names the app implements.
package com.facebook.ads;

public interface InterstitialAdListener {

    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
