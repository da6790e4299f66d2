// Stand-in for the Google Mobile Ads SDK (not rebuilt here): no ad is ever served, so no callback fires.
package com.google.android.gms.ads;

/**
 * Ad lifecycle callbacks under the names the app calls; every one does nothing by default.
 */
public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
