/*
 * Builds the app-wide objects once per process in onCreate: the repository, mapper and
 * subscription preferences, which other code reads through the application instance, plus crash
 * reporting. Unless an in-app purchase is recorded, it also sets up an interstitial ad that
 * reloads after each close. For purchasers, interstitialAd stays null, so callers must check it.
 */
package com.pridelor.pixelunicorncoloring.sandbox

import android.app.Application
import android.support.v7.app.AppCompatDelegate
import com.a.a.b
import com.coloring.inapplibrary.BillingManager
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ColoringMapper
import com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions.SubscriptionsPreferences
import io.fabric.sdk.android.Fabric

class ColoringApplication : Application() {
    //    Repository
    lateinit var repository: ColoringRepository
    lateinit var mapper: ColoringMapper
    lateinit var prefs: SubscriptionsPreferences

    //    Free interstitial ad
    var interstitialAd: InterstitialAd? = null
        private set

    var billing: BillingManager? = null

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        this.repository = ColoringRepository(this)
        this.mapper = ColoringMapper(this)
        Fabric.with(this, Crashlytics())

        prefs = SubscriptionsPreferences(this)
        // Counted before the parity check below, so this start is included in the count that check
        // reads.
        prefs.incrementAppStartCount()

        if (!prefs.isInAppPurchased()) {
            val ad = InterstitialAd(this)
            val request = AdRequest.Builder().build()
            // The ad is shown as soon as it loads on every second start
            var shouldShow = (prefs.getAppStartCount() % 2 == 0)

            ad.adUnitId = getString(R.string.admob_inter_id)
            ad.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The flag clears after the first show, so later loads, such as the reload
                    // after a close, only keep the ad ready; with a count of 4 the first load
                    // shows the ad, with 3 no load does.
                    if (shouldShow) {
                        shouldShow = false
                        ad.show()
                    }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // Preloads the next ad so it is ready for later use.
                    ad.loadAd(request)
                }
            }
            ad.loadAd(request)
            interstitialAd = ad
        }

        b.a(b.b_2(2, 3).apply {
            a(R.string.rta_dialog_title)
            b(R.string.rta_dialog_message)
            c(R.string.rta_dialog_ok)
            d(R.string.rta_dialog_no)
            e(R.string.rta_dialog_cancel)
        })
    }
}
