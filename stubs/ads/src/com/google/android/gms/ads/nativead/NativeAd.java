/* Stand-in for the AdMob SDK (not served here): a loaded native ad. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
