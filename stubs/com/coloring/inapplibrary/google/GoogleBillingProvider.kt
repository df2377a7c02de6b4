// Stand-in for the library's Google Play billing provider: no store is reached here. It answers
// unpaid: it owns no product, so every purchase fails, until a test's own call to grant marks one
// bought. The key it is given is kept as it is and never read.
package com.coloring.inapplibrary.google

class GoogleBillingProvider(private val key: String) {
    private val owned = HashSet<String>()

    /** For tests only: the store now reports this product bought. */
    fun grant(productId: String) {
        owned.add(productId)
    }

    internal fun owns(productId: String) = productId in owned

    internal fun priceOf(productId: String) = when {
        productId.endsWith("weekly") -> "$1.99"
        productId.endsWith("monthly") -> "$4.99"
        else -> "$29.99"
    }
}
