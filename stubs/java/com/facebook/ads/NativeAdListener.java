// Stand-in for the Facebook Audience Network SDK (not rebuilt here): native-ad callbacks under the names the app implements.
package com.facebook.ads;

public interface NativeAdListener {

    void a(Ad ad);

    void a(Ad ad, AdError error);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
