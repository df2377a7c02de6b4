/*
 * A CardView that is always square: its height follows its width because the width spec is passed
 * for both dimensions.
 */
package com.pridelor.pixelunicorncoloring.sandbox.widgets

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet

class SquareCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CardView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Reports the width as the height, so a 120x80 change reaches CardView as 120x120.
        super.onSizeChanged(w, w, oldw, oldh)
    }
}
