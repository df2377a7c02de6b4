// Stand-in for Google Mobile Ads' InterstitialAd: no ad is fetched or drawn. A load reports
// loaded through the listener; show notes that it showed and reports closed.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    var isLoaded = false
        private set

    /** How many times this ad has shown. */
    var shownCount = 0
        private set

    /**
     * This loads synchronously and never fails, while Google Mobile Ads loads asynchronously and
     * can fail.
     */
    fun loadAd(request: AdRequest) {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        shownCount++
        Log.i("InterstitialAd", "$adUnitId shown")
        adListener?.onAdClosed()
    }
}
