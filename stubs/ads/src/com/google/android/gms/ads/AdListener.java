/* Stand-in for the AdMob SDK (not served here): the listener the app hands to an AdLoader. */
package com.google.android.gms.ads;

public abstract class AdListener {
}
