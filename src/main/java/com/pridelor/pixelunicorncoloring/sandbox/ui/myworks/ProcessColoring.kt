/*
 * Pairs a coloring name with its optional int grid, without any drawable.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

data class ProcessColoring (
    val name: String,
    val array: Array<IntArray>?
)
