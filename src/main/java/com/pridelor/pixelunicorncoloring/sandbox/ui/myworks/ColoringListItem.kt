/*
 * Models the works grid entries: a promotion cell carrying no data, or a coloring with name, image
 * and percentage.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

import android.graphics.drawable.Drawable

sealed class ColoringListItem {
    class PromoItem : ColoringListItem()
    data class ColoringItemVo(
            val name: String,
            val drawable: Drawable,
            val percent: Int
    ) : ColoringListItem()
}
