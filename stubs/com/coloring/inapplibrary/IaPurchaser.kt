// Stand-in for the in-app billing library (com.coloring.inapplibrary): buys a product.
package com.coloring.inapplibrary

interface IaPurchaser {
    fun purchase(product: IaProduct, listener: PurchaseListener)

    interface PurchaseListener {
        fun onPurchased(product: IaProduct)
        fun onPurchaseFailed(product: IaProduct, error: Throwable)
    }
}
