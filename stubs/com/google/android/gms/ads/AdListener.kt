// Stand-in for Google Mobile Ads' AdListener: the stand-in ads report through it.
package com.google.android.gms.ads

/**
 * Google's AdListener also has onAdFailedToLoad and onAdOpened.
 */
abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdClosed() {}
}
