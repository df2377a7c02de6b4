/*
 * Shows a pixel picture to colour in: each pixel of the target bitmap is one cell, and the cells
 * can be zoomed, panned and painted by touch. setBitmaps must come first, since it sets the grid
 * size and coloredCells. setColorNumbers then restores saved paint into paintedBitmap and fills
 * colorCounts with the cells still missing for each target colour. onDraw applies drawMatrix and
 * then draws the grayscale picture, the painted cells, and, once zoomed in far enough, grid lines
 * and numbers. Taps and long-press drags call paintCellAt, which keeps coloredCells,
 * paintedBitmap, colorCounts and filledCount in step and reports progress to cellListener.
 */
package com.pridelor.pixelunicorncoloring.sandbox.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.graphics.ColorUtils
import android.support.v4.util.ArrayMap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.pridelor.pixelunicorncoloring.sandbox.gesture.MoveGestureDetector
import kotlin.jvm.JvmOverloads

class PixelGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val gridPaint = Paint()
    private val textPaint = Paint()
    private val paintedPaint = Paint()
    private val grayPaint = Paint()

    /**
     * Reused by onDraw for source and destination bounds, so no Rect is allocated per frame.
     */
    private val srcRect = Rect()
    private val dstRect = Rect()

    private var grayScaleBitmap: Bitmap? = null
    private var originalBitmap: Bitmap? = null
    private var paintedBitmap: Bitmap? = null

    /**
     * Indexed [x][y]. Holds the colour painted into each cell, with 0 meaning empty.
     */
    lateinit var coloredCells: Array<IntArray>

    var cellListener: CellListener? = null
    /**
     * A value of 0 erases in paintCellAt. The setter redraws because onDraw highlights the cells
     * whose target is this colour.
     */
    var drawingColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val panDetector = MoveGestureDetector(context, PanListener())
    private val gestureDetector = GestureDetector(context, LongPressListener())
    /**
     * Maps each target colour to the number of its cells not yet painted correctly. Zero means the
     * colour is done.
     */
    private val colorCounts = ArrayMap<Int, Int>()

    /**
     * Holds pan and zoom in screen pixels. onDraw reads its X scale as the zoom level.
     */
    var drawMatrix = Matrix()

    private var columns = 0
    private var rows = 0
    private var scale = 1f
    private var cellWidth = 0f
    private var cellHeight = 0f
    /**
     * Replaced in updateCellSize. It caps pinch zoom and sets the thresholds for fading the grid,
     * numbers and grayscale.
     */
    private var maxScale = 6f
    private val highlightColor: Int = Color.BLACK
    /**
     * The canvas clip bounds after drawMatrix is applied, in unscaled grid coordinates. Touch
     * mapping uses it too.
     */
    private var visibleRect = Rect()
    /**
     * Indexed [x][y] like coloredCells. A 0 entry shows no number.
     */
    lateinit var colorNumbers: Array<IntArray>

    private var currentCanvas: Canvas? = null

    init {
        gridPaint.style = Paint.Style.STROKE
        gridPaint.isAntiAlias = false
        gridPaint.isFilterBitmap = false

        paintedPaint.style = Paint.Style.FILL
        paintedPaint.isAntiAlias = false
        paintedPaint.isFilterBitmap = false

        grayPaint.style = Paint.Style.FILL
        grayPaint.isAntiAlias = false
        grayPaint.isFilterBitmap = false

        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateCellSize()
    }

    /**
     * Returns early until setBitmaps has set the grid size. Cell size uses integer division, e.g.
     * width 1080 over 32 columns gives 33f. maxScale is density × (100 / cellWidth) / 2, e.g. 3 ×
     * 3.03 / 2 ≈ 4.55.
     */
    private fun updateCellSize() {
        if (columns < 1 || rows < 1) {
            return
        }
        cellWidth = (width / columns).toFloat()
        cellHeight = (width / rows).toFloat()
        val dp = resources.displayMetrics.density
        maxScale = dp * (1 / cellWidth * 100) / 2

        invalidate()
    }

    /**
     * The number of correctly painted cells needed before onComplete fires.
     */
    private var totalCount: Int = 0

    /**
     * Incremented on ACTION_DOWN outside a pinch and decremented on UP and CANCEL. A tap paints
     * only when it is back at 0.
     */
    private var pressCount = 0

    /**
     * The number of cells whose colour equals the target.
     */
    private var filledCount = 0

    /**
     * Needs setBitmaps first, for columns, rows and coloredCells. Each saved cell is copied into
     * paintedBitmap. A match calls incrementCompleted, which fires a listener callback for every
     * match. Each mismatch adds one to that target colour's remaining count.
     */
    fun setColorNumbers(colorNumbers: Array<IntArray>, totalCount: Int) {
        this.colorNumbers = colorNumbers
        this.totalCount = totalCount

        for (x in 0 until columns) {
            for (y in 0 until rows) {
                val originalColor = coloredCells[x][y]
                val realColor = originalBitmap?.getPixel(x, y)
                paintedBitmap?.setPixel(x, y, originalColor)
                // Transparent targets count neither as done nor as remaining, as in clearCells.
                if (realColor == 0) continue
                // A colour whose cells all match still gets a 0 entry, so the loop below reports
                // it as done.
                if(!colorCounts.containsKey(realColor)) {
                    colorCounts[realColor] = 0
                }

                if (realColor != null && (originalColor == realColor)) {
                    incrementCompleted()
                } else if (realColor != null && realColor != 0) {
                    colorCounts[realColor] = (colorCounts[realColor] ?: 0) + 1
                }

            }
        }

        // Reports the colours that were already finished when the saved progress was loaded.
        for (entry in colorCounts.entries) {
            if (entry.value == 0) {
                cellListener?.onColorDone(entry.key)
            }
        }
    }

    /**
     * After concat, one grid cell spans cellWidth by cellHeight units, whatever the zoom, and the
     * clip bounds give the visible area in those units.
     */
    override fun onDraw(canvas: Canvas) {
        this.currentCanvas = canvas

        // Refreshed every frame. The touch handling divides by this value too.
        scale = getMatrixScale(drawMatrix)

        canvas.concat(drawMatrix)
        canvas.drawColor(Color.WHITE)
        canvas.getClipBounds(visibleRect)

        if (columns == 0 || rows == 0) return

        val canvasWidth = width
        val numAlpha = gridAlpha(scale)

        // The grayscale guide fades out as you zoom in, using numberAlpha for its alpha.
        grayScaleBitmap?.let {
            grayPaint.alpha = numberAlpha(scale)
            srcRect.set(0, 0, it.width, it.height)
            // Stretches the bitmap so each pixel covers one cell. Filtering is off on these
            // paints, so cell edges stay sharp.
            dstRect.set(0, 0, (cellWidth * it.width).toInt(), (cellHeight * it.height).toInt())
            canvas.drawBitmap(it, srcRect, dstRect, grayPaint)

        }

        // Painted cells are drawn over the gray guide. Empty cells hold 0 (transparent), so the
        // guide shows through them.
        paintedBitmap?.let {
            srcRect.set(0, 0, it.width, it.height)
            dstRect.set(0, 0, (cellWidth * it.width).toInt(), (cellHeight * it.height).toInt())

            canvas.drawBitmap(it, srcRect, dstRect, paintedPaint)

        }

        // The grid appears only above maxScale / 2, as gridAlpha is 0 below it.
        if (numAlpha > 0) {
            gridPaint.alpha = numAlpha

            // Cell indices of the visible region, with +1 to take in a partly visible last cell,
            // clamped to the grid.
            val startX = Math.max((visibleRect.left / cellWidth).toInt(), 0)
            val endX = Math.min((visibleRect.right / cellWidth + 1).toInt(), columns)
            val startY = Math.max((visibleRect.top / cellHeight).toInt(), 0)
            val endY = Math.min((visibleRect.bottom / cellHeight + 1).toInt(), rows)

            for (x in startX until columns + 1) {
                canvas.drawLine(cellWidth * x, 0f, cellWidth * x, canvasWidth.toFloat(), gridPaint)

            }

            for (y in startY until rows + 1) {
                canvas.drawLine(0f, cellHeight * y, canvasWidth.toFloat(), cellHeight * y, gridPaint)
            }
            // Numbers appear only in cells that have one and whose paint differs from the target.
            // Cells whose target is the current drawingColor also get a translucent highlight.
            if (scale > maxScale / 2) {
                for (x in startX until endX) {
                    for (y in startY until endY) {
                        val realColor = originalBitmap?.getPixel(x, y) ?: 0
                        if (colorNumbers[x][y] != 0 &&
                                (coloredCells[x][y] != realColor)) {
                            drawCellNumber(numAlpha, canvas, x, y)
                            if (realColor == drawingColor) {
                                fillCell(x, y, numAlpha, canvas)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Darkens the cell with the highlight colour at a third of the grid alpha.
     */
    private fun fillCell(x: Int, y: Int, numAlpha: Int, canvas: Canvas) {
        textPaint.color = ColorUtils.setAlphaComponent(highlightColor, numAlpha / 3)
        canvas.drawRect(cellWidth * x, cellHeight * y, cellWidth * (x + 1), cellHeight * (y + 1), textPaint)

    }

    /**
     * Weighted luminance decides the text colour. For pure yellow (255, 255, 0) the sum is (76.2 +
     * 149.7) / 255 ≈ 0.886, so darkness is 0.114 and the result is black.
     */
    fun contrastingColor(input:Int):Int {
        // Counting the perceptive luminance - human eye favors green color...
        val darkness = 1 - (0.299 * Color.red(input) + 0.587 * Color.green(input) + 0.114 * Color.blue(input)) / 255;

         return if (darkness < 0.5) Color.BLACK else Color.WHITE
    }

    /**
     * Centres the text in the cell. Subtracting half of (descent + ascent) moves the baseline so
     * the glyphs sit at mid-height. When the cell holds a non-zero colour that differs from its
     * number value, the text switches to the contrasting colour. Text size is 65% of the cell
     * width.
     */
    private fun drawCellNumber(numAlpha: Int, canvas: Canvas, x: Int, y: Int) {
        val cellCenterX = cellWidth * 0.5f
        val cellCenterY = cellHeight * 0.5f
        val textOffsetY = -(textPaint.descent() + textPaint.ascent()) * 0.5f

        var color = highlightColor
        if(coloredCells[x][y] != 0 && coloredCells[x][y] != colorNumbers[x][y]) {
            color =  contrastingColor(coloredCells[x][y])

        }
        textPaint.color = ColorUtils.setAlphaComponent(color, numAlpha)

        textPaint.textSize = cellWidth * 0.65f
        canvas.drawText("" + colorNumbers[x][y], cellCenterX + x * cellWidth, cellCenterY + textOffsetY + y * cellHeight, textPaint)

    }

    /**
     * Throws if the two bitmaps differ in size. paintedBitmap starts blank; any given coloredCells
     * reach it only in setColorNumbers. Without coloredCells, a zero-filled [columns][rows] array
     * is made.
     */
    fun setBitmaps(original: Bitmap, grayScale: Bitmap, coloredCells: Array<IntArray>? = null) {
        if (original.width != grayScale.width || original.height != grayScale.height) {
            throw IllegalArgumentException("bitmaps should have same size")
        }
        this.originalBitmap = original
        this.grayScaleBitmap = grayScale
        this.paintedBitmap = Bitmap.createBitmap(original.width, original.height, Bitmap.Config.ARGB_8888)

        columns = original.width
        rows = original.height
        this.coloredCells = coloredCells ?: Array(columns, { IntArray(rows) })
        updateCellSize()
    }

    /**
     * Empties every cell and counts each non-transparent target pixel into colorCounts anew, so
     * every colour and the picture can be done again.
     */
    fun clearCells() {
        // No CellListener callback fires here.
        filledCount = 0
        colorCounts.clear()
        for (x in 0 until columns) {
            for (y in 0 until rows) {
                coloredCells[x][y] = 0
                paintedBitmap?.setPixel(x, y, 0)

                originalBitmap?.run {
                    val c= this.getPixel(x, y)
                    if(c != 0) {
                        val count = colorCounts[c] ?: 0
                        colorCounts[c] = count + 1
                    }
                }

            }
        }
    }

    /**
     * Rises linearly from 0 at maxScale / 2 to 255 at maxScale. With maxScale 6, scale 4.5 gives
     * (1.5 / 3) × 255 = 127.5, which rounds to 128.
     */
    private fun gridAlpha(scale: Float): Int {
        return if (scale < maxScale / 2) 0 else Math.max(0, Math.min(Math.round((scale - maxScale / 2) / (maxScale - maxScale / 2) * 255), 255))
    }

    /**
     * Falls from 255 at scale 1 to 0 at maxScale / 1.75. With maxScale 4.55 the cut-off is 2.6,
     * and scale 1.8 gives 255 − 0.5 × 255 → 128.
     */
    private fun numberAlpha(scale: Float): Int {
        return if (scale > maxScale / 1.75f) 0 else Math.min(255, Math.max(Math.round(255 - (scale - 1) / (maxScale / 1.75f - 1) * 255), 0))
    }

    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * These are touch positions divided by scale. gestureStart is set only on DOWN. pressStart and
     * tapStart follow every MOVE, so at UP they hold the last position.
     */
    private var pressStartX = 0f
    private var pressStartY = 0f

    private var tapStartX = 0f
    private var tapStartY = 0f

    private var gestureStartX = 0f
    private var gestureStartY = 0f

    /**
     * Read by ScaleListener.onScaleBegin, so a pinch starts only with two or more pointers.
     */
    private var pointerCount: Int = 0
    private var longPressed = false
    private var scaling = false
    /**
     * All three detectors see every event before the action is handled, so their state stays in
     * step. Returning true keeps the rest of the gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        pointerCount = event.pointerCount

        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        panDetector.onTouchEvent(event)

        if(scaleDetector.isInProgress) {
            // Stays set until ACTION_UP or ACTION_CANCEL, so no tap or paint happens during or after
            // a pinch within the same gesture.
            scaling = true
        }
        // Masking drops the pointer-index bits. POINTER_DOWN and POINTER_UP reach no branch here.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if(!scaling) {
                    pressCount++
                    val cellX = (event.x - offsetX) / scale
                    val cellY = (event.y - offsetY) / scale
                    tapStartX = cellX
                    tapStartY = cellY

                    gestureStartX = cellX
                    gestureStartY = cellY

                    pressStartX = cellX
                    pressStartY = cellY
                }
            }
            MotionEvent.ACTION_MOVE -> {

                if(!scaling) {
                    val cellX = (event.x - offsetX) / scale
                    val cellY = (event.y - offsetY) / scale
                    // After a long press, each move paints the cell under the finger, and
                    // PanListener stops panning.
                    if (longPressed) {
                        paintCellAt(event)
                    }
                    invalidate()

                    tapStartX = cellX
                    tapStartY = cellY

                    pressStartX = cellX
                    pressStartY = cellY
                }
            }

            // A tap paints only when the last pointer lifts, and only if the squared distance from
            // the DOWN point to the last MOVE is under 20, e.g. 3 by 3 gives 18. The lift point
            // must also be within one cell of that last position.
            MotionEvent.ACTION_UP -> {
                if (longPressed) {
                    longPressed = false
                }
                scaling = false

                val cellX = (event.x - offsetX) / scale
                val cellY = (event.y - offsetY) / scale
                pressCount--

                if (pressCount == 0 && distanceSquared(pressStartX, pressStartY, gestureStartX, gestureStartY) < 20) {
                    if (Math.abs(cellX - tapStartX) <= cellWidth && Math.abs(cellY - tapStartY) <= cellHeight) {
                        paintCellAt(event)
                    }
                    invalidate()
                }


            }
            MotionEvent.ACTION_CANCEL -> {
                longPressed = false
                scaling = false
                pressCount--
            }
        }
        return true
    }

    /**
     * Maps a screen point to a cell by dividing by scale and adding the clip origin. With scale 2,
     * visibleRect.left 100, x 300 and cellWidth 33, (150 + 100) / 33 = 7.57 gives column 7. Points
     * off the grid are ignored. A cell already right is left alone unless erasing with
     * drawingColor 0.
     */
    private fun paintCellAt(event: MotionEvent) {
        val cellX: Int = ((event.x / scale + visibleRect.left) / cellWidth).toInt()
        val cellY: Int = ((event.y / scale + visibleRect.top) / cellHeight).toInt()
        if (cellX < 0 || cellX > columns - 1 || cellY < 0 || cellY > rows - 1) return
        val realColor = originalBitmap?.getPixel(cellX, cellY)
        if (realColor == null || coloredCells[cellX][cellY] != realColor || drawingColor == 0) {
            // Erasing a correct cell takes one from filledCount and gives one back to that
            // colour's remaining count.
            if (drawingColor == 0) {
                if (realColor != null && coloredCells[cellX][cellY] == realColor) {
                    decrementCompleted()
                    colorCounts[realColor]?.let { colorCounts[realColor] = it + 1 }
                }
            }
            coloredCells[cellX][cellY] = drawingColor
            paintedBitmap?.setPixel(cellX, cellY, drawingColor)

            // The new paint matches the target, so drawingColor equals realColor here. That
            // colour's count drops by one, and it is reported done when the count reaches 0.
            if (realColor != null && coloredCells[cellX][cellY] == realColor) {
                val count = colorCounts[drawingColor]
                count?.let {
                    colorCounts[drawingColor] = count - 1
                    if(count - 1 == 0) {
                        cellListener?.onColorDone(drawingColor)
                    }
                }
                incrementCompleted()
                cellListener?.onCellPainted(cellX, cellY, drawingColor)
            }

        }

    }

    /**
     * Squared distance, compared against a squared limit so no square root is needed.
     */
    private fun distanceSquared(x0: Float, y0: Float, x1: Float, y1: Float): Float {
        return (x0 -x1) * (x0 -x1) + (y0 -y1) * (y0 -y1)
    }


    /**
     * Every change to filledCount fires exactly one of onComplete or onIncomplete.
     */
    private fun incrementCompleted() {
        filledCount++
        if (filledCount == totalCount)
            cellListener?.onComplete()
        else
            cellListener?.onIncomplete()
    }

    private fun decrementCompleted() {
        filledCount--
        if (filledCount == totalCount)
            cellListener?.onComplete()
        else
            cellListener?.onIncomplete()
    }

    /**
     * Zooming in this class uses postScale with equal factors, so the X scale stands for both
     * axes.
     */
    private fun getMatrixScale(matrix: Matrix): Float {
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        return matrixValues[Matrix.MSCALE_X]
    }

    interface CellListener {
        fun onComplete()
        fun onColorDone(color: Int)
        fun onCellPainted(cellX: Int, cellY: Int, color: Int)
        fun onIncomplete()
    }

    /**
     * Moves the picture by the focus movement in screen pixels. It stays still during a long press
     * so a drag paints instead.
     */
    private inner class PanListener : MoveGestureDetector.SimpleOnMoveGestureListener() {
        override fun onMove(detector: MoveGestureDetector?): Boolean {
            val focusDelta = detector?.focusDelta
            if(focusDelta != null && !longPressed) {
                drawMatrix.postTranslate(focusDelta.x, focusDelta.y)
                invalidate()
            }

            return true
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            // Returning false with one pointer keeps the detector from starting a scale gesture.
            return pointerCount > 1
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            val newScale = getMatrixScale(drawMatrix) * scaleFactor
            // A step that would leave the range 1 to maxScale is skipped. Returning true makes the
            // detector measure the next factor from the current span.
            if (newScale < 1 || newScale > maxScale) {
                return true
            }
            drawMatrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
            invalidate()
            return true
        }
    }

    /**
     * Sets longPressed so that moves paint, and vibrates for 75 ms: with VibrationEffect from API
     * 26 on, and with the older call below that.
     */
    private inner class LongPressListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent?) {
            longPressed = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VibrationEffect.createOneShot(75, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(75)
            }
        }
    }
}
