/*
 * Keeps one app-open ad for the whole process and shows it when the app comes back to the
 * foreground. startedActivities goes up on every onActivityStarted and down on every
 * onActivityStopped, so a value of 1 just after the increment means no screen was visible before.
 * AppOpenAdManager holds at most one loaded ad and loads another after each show, or when none was
 * ready; its flags prevent duplicate loads and overlapping shows.
 */
package com.sytatec.costorecetas

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.listeners.AppResultCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Application: starts Mobile Ads and keeps the app-open ad, which the splash shows and which is
 * shown again when the app comes back to the foreground (free version only).
 */
class MyApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate before the lifecycle callbacks are registered, so onActivityStarted never
     * finds it uninitialized.
     */
    lateinit var appOpenAdManager: AppOpenAdManager
    /**
     * Started minus stopped activities. When moving between screens the next one starts before the
     * previous one stops, so the count does not fall to 0.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this, AppResultCallback(1))
        appOpenAdManager = AppOpenAdManager()
        appOpenAdManager.loadAd(this)
        // Registered last, after the manager exists and its first load has begun.
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * Told when the app-open ad is over (closed, failed, or there was none to show).
     */
    interface AdCloseListener {
        fun onAdClosed()
    }

    inner class AppOpenAdManager {
        private var appOpenAd: AppOpenAd? = null
        private var isLoadingAd = false
        private var isShowingAd = false

        fun loadAd(context: Context) {
            // One ad at a time: while a load is in flight, or while a loaded ad is still unshown,
            // this call does nothing.
            if (isLoadingAd || appOpenAd != null) {
                return
            }
            isLoadingAd = true
            AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000003", AdRequest.Builder().build(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        isLoadingAd = false
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd = false
                        Log.d("MyApplication", "App open ad not loaded: " + loadAdError.message)
                    }
                })
        }

        /**
         * Shows the ad if one is loaded; otherwise the listener hears at once and a new ad is
         * loaded for the next time.
         */
        fun showAdIfAvailable(activity: Activity, listener: AdCloseListener) {
            // A second call while an ad is on screen returns without calling the listener.
            if (isShowingAd) {
                return
            }
            val ad = appOpenAd
            if (ad == null) {
                // The listener is told before loadAd starts, so the caller goes on at once; the
                // new ad serves only a later call.
                listener.onAdClosed()
                loadAd(activity)
                return
            }
            // A dismissal and a failed show end the same way, so the listener hears once for each
            // ad handed to show.
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    closed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    closed()
                }

                private fun closed() {
                    // An app-open ad is shown only once; dropping it lets loadAd fetch a new one.
                    appOpenAd = null
                    isShowingAd = false
                    listener.onAdClosed()
                    loadAd(activity)
                }
            })
            // Set before show, so any call made while the ad is up returns early.
            isShowingAd = true
            ad.show(activity)
        }
    }

    // The app comes back to the foreground: the free version shows the app-open ad (the splash
    // shows its own).
    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        val premium = getSharedPreferences("Preferencias", MODE_PRIVATE).getString("premium", "No")
        // Coming back from the home screen, the count goes from 0 to 1 and the ad shows; moving
        // between screens keeps it at 2 or more. The premium flag is read again on every start,
        // and any value other than "No" skips the ad.
        if (startedActivities == 1 && activity !is SplashActivity && premium == "No") {
            appOpenAdManager.showAdIfAvailable(activity, NoOpAdCloseListener())
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pairs with the increment in onActivityStarted; if the two fall out of step, the
        // foreground test stops working.
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
