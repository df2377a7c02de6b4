/*
 * Produces a same-sized gray copy of a picture. palette only delegates to toGrayscale, which reads
 * every pixel into one array, replaces each colour with its weighted luminance and writes the
 * array into a new ARGB_8888 bitmap, so the source bitmap is left as it was.
 */
package com.pridelor.pixelunicorncoloring.sandbox.keyparts

import android.graphics.Bitmap
import android.graphics.Color

object BitmapPalette {
    /**
     * The gray underlay that PixelGridView draws under the painted cells, the same size as the
     * picture.
     */
    fun palette(bitmap: Bitmap): Bitmap = toGrayscale(bitmap)

    /**
     * A mutable copy with each pixel's colour replaced by its luminance; alpha is kept, so white
     * and transparent cells stay as they are.
     */
    fun toGrayscale(bitmap: Bitmap): Bitmap {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (i in pixels.indices) {
            val c = pixels[i]
            // For pure red (255, 0, 0) the result is round(0.299 × 255) = round(76.245) = 76, so
            // the new pixel is (76, 76, 76) with the old alpha.
            val gray = Math.round(0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c))
            pixels[i] = Color.argb(Color.alpha(c), gray, gray, gray)
        }
        return Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        }
    }
}
