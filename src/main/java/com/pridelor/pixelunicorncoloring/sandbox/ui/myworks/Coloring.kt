/*
 * Holds one saved coloring: its name, preview drawable and optional grid of ints.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

import android.graphics.drawable.Drawable

data class Coloring(
        val name: String,
        val drawable: Drawable,
        var array: Array<IntArray>?)
