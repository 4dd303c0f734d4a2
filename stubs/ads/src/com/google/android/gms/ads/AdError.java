/* Stand-in for the AdMob SDK (not served here): an ad that failed to show. */
package com.google.android.gms.ads;

public class AdError {
}
