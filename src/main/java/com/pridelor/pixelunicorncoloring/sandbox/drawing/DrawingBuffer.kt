/*
 * Collects drawn pixel positions and colors in a concurrent queue, so threads can add without
 * locking.
 */
package com.pridelor.pixelunicorncoloring.sandbox.drawing

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class DrawingBuffer{
    private var drawings: Queue<DrawingData> = ConcurrentLinkedQueue()

    fun addDrawing(posX: Int, posY: Int, color: Int) {
        drawings.add(DrawingData(posX, posY, color))
    }
}
