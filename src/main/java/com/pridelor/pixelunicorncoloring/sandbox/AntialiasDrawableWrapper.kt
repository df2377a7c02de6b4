/*
 * Draws the wrapped drawable with bitmap filtering forced on, then puts back whatever draw filter
 * the canvas had, so the change lasts for this one draw only.
 */
package com.pridelor.pixelunicorncoloring.sandbox

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.Drawable
import android.support.v7.graphics.drawable.DrawableWrapper

class AntialiasDrawableWrapper(drawable: Drawable) : DrawableWrapper(drawable) {
    private val filter: PaintFlagsDrawFilter

    init {
        // Adds bitmap filtering and clears no flags.
        filter = PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0)
    }

    @SuppressLint("RestrictedApi")
    override fun draw(canvas: Canvas) {
        val oldFilter = canvas.drawFilter
        canvas.drawFilter = filter

        super.draw(canvas)

        canvas.drawFilter = oldFilter
    }
}
