/*
 * Keeps one app-open ad loaded and shows it when the process returns to the foreground, if an ad
 * is held, an activity is known and nothing is showing. The constructor registers the object for
 * per-activity callbacks, which track the activity to show over, and for process lifecycle events,
 * whose ON_START runs onStart. appOpenAd is filled by the asynchronous load in fetchAd and cleared
 * when a shown ad is dismissed, which starts the next load. While AppConst.STATUS_PURCHASE is set,
 * nothing is loaded or shown.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;

/**
 * Shows an app-open ad each time the app comes to the foreground (unless purchased), over the
 * activity that is showing, and loads the next one when it is dismissed.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null until a load succeeds and null again after a dismissal; fetchAd skips loading while it
     * holds an ad, so at most one ad is held at a time.
     */
    AppOpenAd appOpenAd;
    /**
     * The activity last started or resumed; it is cleared only when that same activity is
     * destroyed.
     */
    Activity currentActivity;
    boolean isShowingAd;
    final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Starts the first load at once, so an ad can be ready by the first return to the
        // foreground.
        fetchAd();
    }

    void fetchAd() {
        // Returning early keeps a held ad from being replaced by a second request.
        if (appOpenAd != null || AppConst.STATUS_PURCHASE) return;
        // The result arrives later through the callback, and only success is handled, so after a
        // failed load appOpenAd stays null until fetchAd runs again.
        AppOpenAd.load(application, AppConst.id_OPEN_AD, new AdRequest.Builder().build(), Configuration.ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Any unmet condition turns this start into a load attempt instead; fetchAd itself returns
        // at once if an ad is already held or the app is purchased.
        if (isShowingAd || appOpenAd == null || currentActivity == null || AppConst.STATUS_PURCHASE) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Marks the ad as on screen so a start during display takes the early-return
                // branch instead of showing again.
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // appOpenAd must be null before fetchAd runs, or fetchAd's guard would return
                // without requesting the next ad.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying some other activity keeps the tracked one.
        if (currentActivity == activity) currentActivity = null;
    }
}
