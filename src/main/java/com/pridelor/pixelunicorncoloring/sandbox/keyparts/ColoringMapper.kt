/*
 * Turns stored colorings into list items that carry the name, a preview and the number of filled
 * cells. The preview starts from a grayscale version of the picture, paints each nonzero cell of
 * the coloring's array in its stored color, and is then wrapped in AntialiasDrawableWrapper.
 */
package com.pridelor.pixelunicorncoloring.sandbox.keyparts

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.pridelor.pixelunicorncoloring.sandbox.AntialiasDrawableWrapper
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ColoringListItem

class ColoringMapper(private val application: ColoringApplication) {
    fun toSummary(coloring: Coloring): ColoringListItem.ColoringItemVo {
        return ColoringListItem.ColoringItemVo(coloring.name, buildColoredDrawable(coloring), countPixels(coloring))
    }

    fun toSummaries(colorings: Collection<Coloring>): Collection<ColoringListItem> {
        return colorings.map { toSummary(it) }
    }

    private fun countPixels(coloring: Coloring) : Int {
        // Counts nonzero cells, and a null array counts as 0. For [[0, 5], [3, 0]] the result is
        // 2.
        return coloring.array?.sumBy { row -> row.sumBy { if (it != 0) 1 else 0 } } ?: 0
    }

    private fun buildColoredDrawable(coloring: Coloring): Drawable {
        // Throws ClassCastException unless the coloring's drawable is a BitmapDrawable; cells
        // equal to 0 keep their gray pixel.
        val grayscale = BitmapPalette.toGrayscale((coloring.drawable as BitmapDrawable).bitmap)
        coloring.array?.forEachIndexed { row, pixels ->
            pixels.forEachIndexed { column, color ->
                if (color!= 0) grayscale.setPixel(row, column, color)
            }
        }
        return AntialiasDrawableWrapper(BitmapDrawable(application.resources, grayscale))
    }
}
