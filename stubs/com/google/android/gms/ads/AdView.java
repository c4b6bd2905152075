// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad is ever served, so
// every load ends, on the view's thread, as a failed load reported to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** No ad was available for the request. */
    static final int NO_AD = 3;

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored; the real view fetches an ad and can succeed.
     */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_AD);
                }
            }
        });
    }
}
