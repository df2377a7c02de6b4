package com.pridelor.pixelunicorncoloring.sandbox.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * Custom circle view
 */
class CircularTextView : TextView {

    private var strokeWidth: Float = 0f // store stroke width
    private var strokeColor: Int = 0 // store stroke color
    private var fillColor: Int = 0 // store fill color

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

    }

    /**
     * Draws a stroke-coloured disc, then a fill-coloured disc inset by strokeWidth on top of it,
     * then the text. This leaves a ring strokeWidth wide around the fill.
     */
    override fun draw(canvas: Canvas) {
        // to show circle shape background
        val fillPaint = Paint().apply {
            color = fillColor // use here background color
            flags = Paint.ANTI_ALIAS_FLAG
        }
        val strokePaint = Paint().apply {
            color = strokeColor
            flags = Paint.ANTI_ALIAS_FLAG
        }


        // use the larger of height and width as the side of the square
        val viewWidth = if (height > width) height else width
        val radius = viewWidth / 2

        // draw circle
        this.height = viewWidth
        this.width = viewWidth
        // For example, with viewWidth 100 and strokeWidth 6, the outer circle has radius 50 and
        // the fill has radius 44, giving a 6px ring.
        canvas.drawCircle((viewWidth / 2).toFloat(), (viewWidth / 2).toFloat(), radius.toFloat(), strokePaint)
        canvas.drawCircle((viewWidth / 2).toFloat(), (viewWidth / 2).toFloat(), radius - strokeWidth, fillPaint)

        // Called last so the text sits above both circles.
        super.draw(canvas)
    }

    /**
     * Set stroke width
     * @param widthDp    Width in dp
     */
    fun setStrokeWidth(widthDp: Int) {
        // Converts dp to pixels. For example, density 3 and widthDp 2 give a 6px stroke.
        strokeWidth = context.resources.displayMetrics.density * widthDp
    }
}
