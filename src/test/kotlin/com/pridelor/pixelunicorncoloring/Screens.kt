/*
 * Shared helpers that reach the screens the way a user does. launchMyWorks starts the launcher
 * activity with Rx IO work running inline. openColoring taps a tile and builds the coloring screen
 * from the intent that tap started. touch builds synthetic MotionEvents aimed at cell centres, and
 * the extensions expose the grid, palette, tiles and bitmaps that the assertions read.
 */
package com.pridelor.pixelunicorncoloring

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.support.v7.graphics.drawable.DrawableWrapper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import com.pridelor.pixelunicorncoloring.sandbox.ColoringActivity
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ColoringListItem
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter.MyWorksAdapter
import com.pridelor.pixelunicorncoloring.sandbox.view.ColorsView
import com.pridelor.pixelunicorncoloring.sandbox.view.PixelGridView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/** Test helpers: background work runs at once; main-thread work waits for idleMain. */
fun app() = RuntimeEnvironment.getApplication() as ColoringApplication

/**
 * Runs every task already queued on the main looper.
 */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun launchMyWorks(): MyWorksActivity {
    // Work scheduled on Rx IO then runs on the calling thread, during setup.
    RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
    // The package's launch intent is used, so the screen starts as it would from the launcher.
    val launch = app().packageManager.getLaunchIntentForPackage(app().packageName)
    val activity = Robolectric.buildActivity(MyWorksActivity::class.java, launch).setup().get()
    idleMain()
    return activity
}

fun MyWorksActivity.tap(position: Int) {
    val grid = findViewById<RecyclerView>(ResourceIds.Id.works_list)
    // A view holder exists only for a position the list has laid out, and the !! throws otherwise.
    grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Opens the coloring of a My Works tile the way a user does. */
fun openColoring(position: Int): ActivityController<ColoringActivity> {
    val works = launchMyWorks()
    works.tap(position)
    val intent = shadowOf(works).nextStartedActivity
    // Robolectric does not start the recorded intent itself, so the coloring screen is built from
    // that intent and then idled.
    return Robolectric.buildActivity(ColoringActivity::class.java, intent).setup().also { idleMain() }
}

fun MyWorksActivity.tiles(): List<ColoringListItem> =
    (findViewById<RecyclerView>(ResourceIds.Id.works_list).adapter as MyWorksAdapter).items

/** The bitmap behind a drawable that the app wraps for smooth scaling. */
fun Drawable.bitmap() = ((this as DrawableWrapper).wrappedDrawable as BitmapDrawable).bitmap

/** The one colour of the bundled rainbow picture. */
val orange = 0xFFFF9800.toInt()

/**
 * Any item that is not a ColoringItemVo is reported as "promo".
 */
fun ColoringListItem.label() = (this as? ColoringListItem.ColoringItemVo)?.name ?: "promo"

val ColoringActivity.grid get() = findViewById<PixelGridView>(R.id.view_game)
val ColoringActivity.palette get() = findViewById<ColorsView>(R.id.view_colors_switch)

fun ColoringActivity.pick(position: Int) = palette.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

fun ColoringActivity.paint(position: Int, cells: List<Pair<Int, Int>>) {
    pick(position)
    cells.forEach { grid.tap(it.first, it.second) }
}

/** The cells to paint, as the grid numbers them. */
fun PixelGridView.numbered() =
    (0 until 16).flatMap { x -> (0 until 16).map { y -> Pair(x, y) } }.filter { colorNumbers[it.first][it.second] != 0 }

fun PixelGridView.touch(action: Int, x: Int, y: Int, pointers: Int = 1, span: Float = 0f) {
    // The 16 cells are taken to span the view's width, and rows use the same cell size.
    val cell = width / 16f
    val time = SystemClock.uptimeMillis()
    val props = Array(pointers) { i -> PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
    // Pointer i sits at the cell centre plus (2i − pointers + 1) × span / 2. For a 480-pixel-wide
    // view, cell (8, 8) and a span of 200, the centre is x = 255, so the two fingers land at 155
    // and 355.
    val coords = Array(pointers) { i ->
        PointerCoords().apply { this.x = (x + 0.5f) * cell + (i * 2 - pointers + 1) * span / 2; this.y = (y + 0.5f) * cell; pressure = 1f; size = 1f }
    }
    // Down time equals event time, and every field after the pointer coordinates is zero apart
    // from the x and y precision of 1.
    dispatchTouchEvent(MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
}

fun PixelGridView.tap(x: Int, y: Int) {
    touch(MotionEvent.ACTION_DOWN, x, y)
    // A down and then an up at the same cell make one tap.
    touch(MotionEvent.ACTION_UP, x, y)
}
