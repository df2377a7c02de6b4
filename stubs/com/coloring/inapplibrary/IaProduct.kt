// Stand-in for the in-app billing library (com.coloring.inapplibrary): a store product.
package com.coloring.inapplibrary

class IaProduct(val id: String, val type: ProductType) {
    /** Null until billing has set up. */
    var price: String? = null
        internal set

    internal var purchased = false

    fun isPurchased() = purchased

    enum class ProductType { SUBSCRIPTION }
}
