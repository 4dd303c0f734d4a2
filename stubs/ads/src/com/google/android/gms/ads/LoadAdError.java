/* Stand-in for the AdMob SDK (not served here): an ad that failed to load. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
