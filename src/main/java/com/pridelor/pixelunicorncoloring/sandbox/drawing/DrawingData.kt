package com.pridelor.pixelunicorncoloring.sandbox.drawing

// The default id is derived from the current time in milliseconds
data class DrawingData(var x: Int, var y: Int, var color: Int, val id: Int = System.currentTimeMillis().toInt())
