// Stand-in for the ad service's interstitial ad, which is not rebuilt here: it loads and shows nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public class PublisherInterstitialAd {
    public PublisherInterstitialAd(Context context) {
    }

    /**
     * The id is dropped here, whereas the real class keeps it for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }
}
