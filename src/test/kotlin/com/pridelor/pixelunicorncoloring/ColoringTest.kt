/*
 * Robolectric tests of the coloring screen. Each test opens a picture through its My Works tile,
 * then drives the PixelGridView with synthetic touches and the palette with clicks. Rx computation
 * timers run on a TestScheduler, so periodic saving happens only when a test moves that virtual
 * clock; main-thread work runs at idleMain. In these tests palette position 0 clears a cell and
 * position 1 paints the picture's colour, and cells are given as column, then row, in a 16 × 16
 * grid.
 */
package com.pridelor.pixelunicorncoloring

import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.pridelor.pixelunicorncoloring.sandbox.ColoringActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.finish.FinishActivity
import com.pridelor.pixelunicorncoloring.sandbox.view.ColorAdapter
import com.pridelor.pixelunicorncoloring.sandbox.view.ColorsView
import com.pridelor.pixelunicorncoloring.sandbox.view.PixelGridView
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class ColoringTest {
    private val timers = TestScheduler()

    /**
     * The hook is installed before each test, so any computation-scheduled interval the screen
     * starts runs on the virtual clock.
     */
    @Before
    fun holdTimers() = RxJavaHooks.setOnComputationScheduler { timers }

    /**
     * reset removes every Rx hook, including the IO one launchMyWorks sets, so nothing carries
     * over into the next test.
     */
    @After
    fun releaseTimers() = RxJavaHooks.reset()

    private fun PixelGridView.scale(): Float {
        val values = FloatArray(9)
        drawMatrix.getValues(values)
        // Index 0 of Matrix.getValues is the x scale, which is 1 at the unzoomed start.
        return values[0]
    }

    /** Two fingers around cell (8, 8) moving from one span to another. */
    private fun PixelGridView.pinch(from: Float, to: Float) {
        touch(MotionEvent.ACTION_DOWN, 8, 8)
        // The second finger's down carries pointer index 1 in the action bits. With two pointers,
        // touch places the fingers span / 2 to either side of the cell centre.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 8, 8, 2, from)
        // The span moves in twenty equal steps: from 200 to 400 it goes 210, 220, … 400, which
        // doubles the distance between the fingers.
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, 8, 8, 2, from + (to - from) * step / 20)
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 8, 8, 2, to)
        touch(MotionEvent.ACTION_UP, 8, 8)
    }

    /**
     * This is where the screen's saver writes a picture's cells as a JSON array.
     */
    private fun saved(name: String) = File(app().getExternalFilesDir(null), ".colorings/$name.txt")

    private fun ColoringActivity.answerClear(which: Int) {
        shadowOf(this).clickMenuItem(R.id.control_erase)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // which is a DialogInterface button constant. Idling afterwards lets the click's
        // main-thread work finish before the test looks at anything.
        dialog.getButton(which).performClick()
        idleMain()
    }

    @Test
    fun pickingAColourAndTappingACellPaintsAndCountsIt() {
        val screen = openColoring(0).get()
        val grid = screen.grid

        // There are two palette entries, the clearing one and the rainbow's single colour, and
        // every numbered cell carries the number 1.
        assertEquals(2, screen.palette.adapter.itemCount)
        assertTrue(grid.numbered().all { grid.colorNumbers[it.first][it.second] == 1 })
        screen.pick(1)
        assertEquals(orange, grid.drawingColor)

        grid.tap(3, 3)
        assertEquals(orange, grid.coloredCells[3][3])
        assertEquals(1, app().prefs.getColoredCellsCount())
    }

    @Test
    fun aCellOutsideTheShapeTakesTheColourButDoesNotCount() {
        val screen = openColoring(0).get()
        screen.pick(1)
        // (0, 0) has no number: it takes the colour, but the count of coloured cells stays at 0.
        screen.grid.tap(0, 0)
        assertEquals(orange, screen.grid.coloredCells[0][0])
        assertEquals(0, app().prefs.getColoredCellsCount())

        screen.pick(0)
        screen.grid.tap(0, 0)
        assertEquals(0, screen.grid.coloredCells[0][0])
    }

    @Test
    fun longPressThenDragPaintsEachCellPassedOver() {
        val screen = openColoring(0).get()
        screen.pick(1)
        screen.grid.touch(MotionEvent.ACTION_DOWN, 3, 3)
        // One second of main-looper time passes the long-press delay, so the moves that follow
        // paint cells instead of panning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        for (x in 3..6) screen.grid.touch(MotionEvent.ACTION_MOVE, x, 3)
        screen.grid.touch(MotionEvent.ACTION_UP, 6, 3)

        assertEquals(listOf(orange, orange, orange, orange), (3..6).map { screen.grid.coloredCells[it][3] })
        assertEquals(0.0f, screen.grid.scale() - 1f, 0.0f)
    }

    @Test
    fun aCancelledTouchLeavesTheNextTapPainting() {
        val screen = openColoring(0).get()
        screen.pick(1)
        screen.grid.touch(MotionEvent.ACTION_DOWN, 3, 3)
        // A cancel after a down must neither paint (3, 3) nor leave a gesture half-open that would
        // swallow the next tap.
        screen.grid.touch(MotionEvent.ACTION_CANCEL, 3, 3)
        screen.grid.tap(4, 4)
        assertEquals(0, screen.grid.coloredCells[3][3])
        assertEquals(orange, screen.grid.coloredCells[4][4])
    }

    @Test
    fun thePaletteTakesAVisibilityChangeBeforeItHasAnAdapter() {
        // The view is built straight from the application and has no adapter, so the visibility
        // setter must cope without one.
        val palette = ColorsView(app())
        palette.visibility = View.GONE
        assertEquals(View.GONE, palette.visibility)
    }

    @Test
    fun pinchZoomsBetweenOneAndMaxScaleAndDragPans() {
        val grid = openColoring(0).get().grid
        grid.pinch(200f, 400f)
        val zoomed = grid.scale()
        // A pinch from 200 to 400 doubles the span; the assertion only asks for a scale above 1.5.
        assertTrue(zoomed > 1.5f)
        grid.pinch(200f, 600f)
        // This pinch triples the span again, yet the scale must end no higher than 2.5.
        assertTrue(grid.scale() > zoomed && grid.scale() <= 2.5f)
        grid.pinch(600f, 180f)
        // Shrinking the span from 600 to 180 zooms back out, but never below a scale of 1.
        assertTrue(grid.scale() >= 1f && grid.scale() < 1.5f)

        val values = FloatArray(9)
        grid.drawMatrix.getValues(values)
        val left = values[2]
        grid.touch(MotionEvent.ACTION_DOWN, 8, 8)
        for (x in 9..11) grid.touch(MotionEvent.ACTION_MOVE, x, 8)
        grid.touch(MotionEvent.ACTION_UP, 11, 8)
        grid.drawMatrix.getValues(values)
        // touch measures cells in unzoomed view pixels, so a drag of three cells must shift the x
        // translation by 3 × width / 16. For a 480-pixel-wide view that is 90 pixels, within 0.5.
        assertEquals(left + 3 * grid.width / 16f, values[2], 0.5f)
        // Neither the pinches nor the pan may paint any cell.
        assertTrue(grid.coloredCells.all { column -> column.all { it == 0 } })
    }

    @Test
    fun aColourWithAllItsCellsDoneTurnsIntoItsLeftRow() {
        val screen = openColoring(0).get()
        val cells = screen.grid.numbered()
        // Every numbered cell except the last is painted orange; then the first is cleared and the
        // last painted, which leaves exactly one right cell blank.
        screen.paint(1, cells.dropLast(1))
        // An erased right cell is to paint again.
        screen.paint(0, cells.take(1))
        screen.paint(1, cells.takeLast(1))
        idleMain()
        assertTrue(screen.palette.findViewHolderForAdapterPosition(1) is ColorAdapter.ColorViewHolder.NumberViewHolder)

        // The orange pick is still active, so this tap completes the colour.
        screen.grid.tap(cells.first().first, cells.first().second)
        idleMain()
        assertTrue(screen.palette.findViewHolderForAdapterPosition(1) is ColorAdapter.ColorViewHolder.LeftViewHolder)
        assertEquals(listOf(orange), (screen.palette.adapter as ColorAdapter).getSelectedColors())
    }

    @Test
    fun theLongTapHintShowsOnceAfterTheFifthRightCell() {
        val screen = openColoring(0).get()
        screen.pick(1)
        for (x in 2..5) screen.grid.tap(x, 2)
        assertNull(ShadowDialog.getLatestDialog())
        screen.grid.tap(6, 2)
        val hint = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.long_tap_tip), hint.findViewById<TextView>(android.R.id.message)!!.text.toString())
        hint.dismiss()
        screen.grid.tap(7, 2)
        // The latest dialog is still the dismissed hint, so the sixth right cell must not show a
        // new one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun eraseAsksThenClearsEveryCellAndThePaletteMarks() {
        val screen = openColoring(0).get()
        screen.paint(1, screen.grid.numbered())
        idleMain()

        // Declining must keep both the painted cells and the palette's done mark.
        screen.answerClear(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(orange, screen.grid.coloredCells[3][3])
        assertEquals(listOf(orange), (screen.palette.adapter as ColorAdapter).getSelectedColors())

        screen.answerClear(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen.grid.coloredCells.all { column -> column.all { it == 0 } })
        assertTrue((screen.palette.adapter as ColorAdapter).getSelectedColors().isEmpty())
        assertTrue(screen.palette.findViewHolderForAdapterPosition(1) is ColorAdapter.ColorViewHolder.NumberViewHolder)
    }

    @Test
    fun afterAClearTheColourAndThePictureCanBeDoneAgain() {
        val screen = openColoring(0).get()
        screen.paint(1, screen.grid.numbered().take(5))
        screen.answerClear(DialogInterface.BUTTON_POSITIVE)
        // Intents started before this point are dropped, so the check below sees only what the
        // second, full coloring starts.
        shadowOf(screen).clearNextStartedActivities()

        screen.paint(1, screen.grid.numbered())
        idleMain()
        assertTrue(screen.palette.findViewHolderForAdapterPosition(1) is ColorAdapter.ColorViewHolder.LeftViewHolder)
        assertEquals(FinishActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun progressIsPublishedToTheSaverEveryTenSeconds() {
        // Tile 1 is unicorn_blue, the save file checked below.
        val screen = openColoring(1).get()
        screen.pick(1)
        screen.grid.tap(8, 8)
        timers.advanceTimeBy(9, TimeUnit.SECONDS)
        assertFalse(saved("unicorn_blue").exists())
        timers.advanceTimeBy(1, TimeUnit.SECONDS)
        // The JSON is a 2D int array indexed like coloredCells, and [8][8] holds the colour of
        // palette position 1 on this picture.
        assertEquals(0xFF2196F3.toInt(), Gson().fromJson(saved("unicorn_blue").readText(), Array<IntArray>::class.java)[8][8])
    }

    @Test
    fun stoppingSavesAndReopeningRestoresTheCells() {
        val controller = openColoring(0)
        controller.get().pick(1)
        controller.get().grid.tap(3, 3)
        controller.pause().stop()
        assertTrue(saved("rainbow").exists())

        val reopened = openColoring(0).get()
        // Opening the tile again through My Works marks the picture as having saved progress.
        assertTrue(reopened.intent.getBooleanExtra("has_process", false))
        assertEquals(orange, reopened.grid.coloredCells[3][3])
        assertEquals(0, reopened.grid.coloredCells[4][4])
    }

    @Test
    fun backClosesTheScreenOnlyAfterTheSaveReportsBack() {
        val screen = openColoring(0).get()
        screen.pick(1)
        screen.grid.tap(3, 3)
        screen.onBackPressed()
        // The screen must not finish at once; it finishes only after the main looper has run the
        // save's report.
        assertFalse(screen.isFinishing)
        idleMain()
        assertTrue(screen.isFinishing)
        // orange is stored in the JSON as its signed decimal int, -26624.
        assertTrue(saved("rainbow").readText().contains(orange.toString()))
    }
}
