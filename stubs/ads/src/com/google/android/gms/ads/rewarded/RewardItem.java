/* Stand-in for the AdMob SDK (not served here): the reward a watched rewarded ad gives. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
