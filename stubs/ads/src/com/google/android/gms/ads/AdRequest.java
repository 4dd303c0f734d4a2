/* Stand-in for the AdMob SDK (not served here): the members the app calls, doing no ad work. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
