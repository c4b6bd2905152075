// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the callbacks an AdView reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
