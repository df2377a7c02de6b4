// Stand-in for the com.ads.sdk ads library: nothing is initialised or fetched.
package com.ads.sdk

import android.content.Context
import android.util.Log

object AdsSdk {
    fun initialize(context: Context) {
        Log.i("AdsSdk", "initialized")
    }

    fun preloadAds(context: Context) {
        Log.i("AdsSdk", "preload asked")
    }
}
