// Stand-in for Google Mobile Ads' AdListener, with the members this app's code overrides:
// k() is onAdLoaded(), f() onAdClosed(), p() onAdClicked(). As no ad is served, only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void k() {
    }

    public void f() {
    }

    public void p() {
    }
}
