// Stand-in for Google Mobile Ads' AdView: a plain banner-sized view; no ad is fetched or drawn.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import android.view.View

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null

    /**
     * This only logs, while Google's AdView fetches an ad here.
     */
    fun loadAd(request: AdRequest) {
        Log.i("AdView", "$adUnitId loaded")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (adSize?.height ?: 0) * resources.displayMetrics.density
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), height.toInt())
    }
}
