/*
 * Connects the subscriptions screen to the in-app purchaser. attach loads the product list, but
 * only when the purchaser is an AndroidIaPurchaser, and passes it to the view. Each purchase
 * method picks a product by fixed index and starts the purchase with a new callback. That callback
 * stores success in preferences or shows an error. Before attach has loaded products, the purchase
 * methods do nothing.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions

import com.coloring.inapplibrary.AndroidIaPurchaser
import com.coloring.inapplibrary.IaProduct
import com.coloring.inapplibrary.IaPurchaser
import com.pridelor.pixelunicorncoloring.sandbox.base.BasePresenter

class PurchasePresenter(private val purchaser: IaPurchaser?, private val preferences: SubscriptionsPreferences)
    : BasePresenter<SubscriptionsContract.SubscriptionsView>(), SubscriptionsContract.SubscriptionsPresenter {

    /**
     * Null until attach, and it stays null when the purchaser is absent or of another type. The
     * order is 0 free trial, 1 one month, 2 one year, the same as in showProducts.
     */
    private var products: List<IaProduct>? = null

    override fun attach(view: SubscriptionsContract.SubscriptionsView) {
        super.attach(view)
        // Without a purchaser there is nothing to buy, so the screen is closed
        if (purchaser == null) {
            // attach does not return here, but the safe cast of a null purchaser gives null, so no
            // products are shown.
            view?.closeScreen()
        }
        products = (purchaser as? AndroidIaPurchaser)?.products
        products?.let { view?.showProducts(it) }
    }

    override fun purchaseFreeTrial() {
        // The list must hold at least three entries, because the one-month and one-year methods
        // and the view use indices 1 and 2.
        products?.let {
            purchaser?.purchase(it[0], PurchaseCallback())
        }

    }

    override fun purchaseOneMonth() {
        products?.let {
            purchaser?.purchase(it[1], PurchaseCallback())
        }
    }

    override fun purchaseOneYear() {
        products?.let {
            purchaser?.purchase(it[2], PurchaseCallback())
        }
    }

    /**
     * Inner so it can reach preferences and view. An error arriving after detach is dropped.
     */
    inner class PurchaseCallback : IaPurchaser.PurchaseListener {
        override fun onPurchased(product: IaProduct) {
            // Only success writes the flag, and it is only ever set to true here.
            preferences.setInAppPurchased(true)
        }

        override fun onPurchaseFailed(product: IaProduct, error: Throwable) {
            view?.showError()
        }
    }
}
