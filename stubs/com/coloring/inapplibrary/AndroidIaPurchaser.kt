// Stand-in for the in-app billing library (com.coloring.inapplibrary): billing over the provider.
// Set-up reads each product's price and state from the provider, then reports success on the main
// thread; a purchase succeeds only for a product the provider owns.
package com.coloring.inapplibrary

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.coloring.inapplibrary.google.GoogleBillingProvider

class AndroidIaPurchaser(
    private var activity: Activity,
    val provider: GoogleBillingProvider,
    val products: List<IaProduct>,
    onSuccess: () -> Unit,
    onFailure: () -> Unit
) : BillingManager {

    init {
        Handler(Looper.getMainLooper()).post {
            a(this.activity)
            onSuccess()
        }
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    /** Restores purchases: each product takes its price and state from the provider. */
    fun a(activity: Activity) {
        attachActivity(activity)
        products.forEach {
            it.price = provider.priceOf(it.id)
            it.purchased = provider.owns(it.id)
        }
    }

    /** Takes an activity result; no purchase flow starts an activity here, so none is ours. */
    fun a(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("AndroidIaPurchaser", "activity result $requestCode/$resultCode")
    }

    override fun purchase(product: IaProduct, listener: IaPurchaser.PurchaseListener) {
        if (provider.owns(product.id)) {
            product.purchased = true
            listener.onPurchased(product)
        } else {
            listener.onPurchaseFailed(product, IllegalStateException("${product.id} was not bought"))
        }
    }
}
