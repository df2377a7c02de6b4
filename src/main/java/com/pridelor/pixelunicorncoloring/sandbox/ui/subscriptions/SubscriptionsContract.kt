/*
 * Defines the two sides of the subscriptions screen: the view forwards three button taps as
 * purchase calls, and the presenter answers through showProducts, closeScreen or showError.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions

import com.coloring.inapplibrary.IaProduct
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract

interface SubscriptionsContract {
    interface SubscriptionsPresenter : MvpContract.MvpPresenter<SubscriptionsView> {
        fun purchaseFreeTrial()
        fun purchaseOneMonth()
        fun purchaseOneYear()
    }

    interface SubscriptionsView : MvpContract.MvpView {
        fun showProducts(products: List<IaProduct>)
        fun closeScreen()
        fun showError()
    }
}
