/*
 * Runs the pixel-coloring screen: it loads a saved or new Coloring from the repository, builds a
 * PixelGridView from its bitmap, and adds a color list and an optional ad banner to a
 * RelativeLayout. The palette numbers come from the bitmap's non-white, non-transparent pixels and
 * are shared by the grid and the ColorAdapter, which turns a tapped color into the grid's drawing
 * color. Progress is written into the loaded Coloring and saved every 10 seconds while started,
 * again on stop, and before back navigation finishes. The backPressed flag keeps onStop from
 * saving a second time after a back press has already saved.
 */
package com.pridelor.pixelunicorncoloring.sandbox

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.drawing.DrawingBuffer
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ActivityUtils
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.BitmapPalette
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.applySchedulers
import com.pridelor.pixelunicorncoloring.sandbox.ui.finish.FinishActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring
import com.pridelor.pixelunicorncoloring.sandbox.view.ColorAdapter
import com.pridelor.pixelunicorncoloring.sandbox.view.ColorsView
import com.pridelor.pixelunicorncoloring.sandbox.view.PixelGridView

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.lang.kotlin.subscribeBy

class ColoringActivity : AppCompatActivity() {

    companion object Launcher {
        /**
         * The "has_process" and "name" extra keys must match the keys that loadPuzzle reads back.
         */
        fun start(context: Context, hasProcess: Boolean, name: String) {
            context.startActivity(Intent(context, ColoringActivity::class.java)
                    .putExtra("has_process", hasProcess)
                    .putExtra("name", name))
        }
    }

    /**
     * Used for the negative button so that it only dismisses the dialog.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    private lateinit var layout: RelativeLayout

    private lateinit var gameView: PixelGridView
    private lateinit var coloringApp: ColoringApplication
    private lateinit var repository: ColoringRepository
    private var saver: ColoringSaver? = null
    /**
     * Null means no autosave ticker is running; onStart only subscribes when this is null, and
     * onStop resets it.
     */
    private var timer: Subscription? = null

    /**
     * Stays null until loadPuzzle emits, so the save paths skip saving until then and never touch
     * gameView before it is set up.
     */
    private var work: Coloring? = null
    private lateinit var puzzleName: String
    private var resumeCount = 0
    private var okItem: MenuItem? = null
    /**
     * Remembers the OK item's visibility so that a menu inflated after onComplete still shows it.
     */
    private var okVisible: Boolean = false
    private var backPressed: Boolean = false
    private lateinit var adView: AdView

    private var colorsAdapter: ColorAdapter? = null
    private val history = DrawingBuffer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        coloringApp = application as ColoringApplication
        repository = coloringApp.repository
        saver = ColoringSaver(repository)
        coloringApp.prefs.incrementColoringStartCount()
        layout = RelativeLayout(this)

        // Everything that needs the puzzle, including gameView, is built only when the load emits;
        // errors are swallowed, so a failed load leaves an empty layout and work stays null.
        loadPuzzle()
                .applySchedulers()
                .subscribeBy(
                        onNext = {
                            work = it
                            setupGame(it)
                        },
                        onError = {})

        ActivityUtils.applyFullscreen(this)
        setContentView(layout)
        setupActionBar()
    }

    override fun onResume() {
        super.onResume()
        resumeCount += 1
        if (!coloringApp.prefs.isInAppPurchased()) {
            // resumeCount starts at 0 and the first resume makes it 1, so the interstitial can
            // appear on resumes 4, 8, 12 and so on, and only if it has finished loading.
            if (resumeCount % 4 == 0) {
                if (coloringApp.interstitialAd?.isLoaded == true) {
                    coloringApp.interstitialAd?.show()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_coloring_controls, menu)
        // Kept so that CellListener can toggle the item after the menu exists.
        okItem = menu?.findItem(R.id.control_ok)
        okItem?.isVisible = okVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.control_ok -> FinishActivity.start(this, puzzleName)
            R.id.control_erase -> {
                AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_clear_coloring_title)
                        .setMessage(R.string.dialog_clear_coloring_msg)
                        .setPositiveButton(android.R.string.yes, { dialog, which ->
                            colorsAdapter?.getSelectedColors()?.clear()
                            // Confirming empties the adapter's selected-color list, refreshes the
                            // list, and wipes and redraws the grid.
                            colorsAdapter?.notifyDataSetChanged()
                            gameView.clearCells()
                            gameView.invalidate()
                        })
                        .setNegativeButton(android.R.string.no, NoOpClickListener)
                        .show()
            }
        }
        // Both handled items still fall through to the superclass, which also handles the home/up
        // item.
        return super.onOptionsItemSelected(item)
    }

    private fun setupActionBar() {
        val backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_24dp)
        // SRC_ATOP tints the arrow's opaque pixels black and leaves its transparent parts clear.
        backIcon?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(backIcon)
    }

    private fun setupGame(data: Coloring) {
        // The cast throws ClassCastException if the Coloring carries any drawable other than a
        // BitmapDrawable.
        val bitmap = (data.drawable as BitmapDrawable).bitmap
        gameView = PixelGridView(this).apply {
            id = R.id.view_game
            setBitmaps(bitmap, BitmapPalette.palette(bitmap), data.array)
            // Below KitKat the grid is drawn in a software layer.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
        val pixels = IntArray(bitmap.width * bitmap.height)

        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Each colour once, in the order the colours first appear in getPixels' row order.
        val colors = pixels.toList().filter { it != -1 && it != 0 }.distinct()
        // Numbers are 1-based: the first color becomes (1, color), the second (2, color), and so
        // on.
        val colorsByList = colors.mapIndexed { index, i -> Pair(index + 1, i) }

        // first is the [x][y] grid of color numbers, with 0 for skipped pixels, and second is how
        // many cells need coloring.
        val numerated2dColors = buildColorMap(bitmap.width, bitmap.height, bitmap, colorsByList)
        // A 0 is inserted at position 0 so adapter positions line up with the 1-based color
        // numbers; the clicked colour becomes drawingColor.
        val numeratedColors = ArrayList(colors).apply { add(0, 0) }
        colorsAdapter = ColorAdapter(numeratedColors).apply {
            setOnColorClickListener(object : ColorAdapter.OnColorClickListener {
                override fun onColorSelected(color: Int) {
                    gameView.drawingColor = color
                }
            })
        }
        gameView.cellListener = CellListener()
        gameView.setColorNumbers(numerated2dColors.first, numerated2dColors.second)

        val colorChooserSwitch = ColorsView(this).apply {
            id = R.id.view_colors_switch
            adapter = colorsAdapter
            ViewCompat.setBackground(this, ContextCompat.getDrawable(this@ColoringActivity, R.drawable.ic_colors_list_bg))
        }
        // Top padding equal to the resolved action bar height, or 0 if it cannot be resolved,
        // keeps the grid's top clear of the bar.
        layout.setPadding(0, getActionBarHeight(), 0, 0)
        layout.addView(gameView)
        // The banner is added before the color list because colorsLayoutParams anchors the list
        // ABOVE view_banner.
        setupBanner()
        layout.addView(colorChooserSwitch, colorsLayoutParams())
    }

    private fun getActionBarHeight(): Int {
        return TypedValue().let {
            // complexToDimensionPixelSize turns the attribute's dimension into pixels for the
            // current display metrics.
            if (theme.resolveAttribute(android.R.attr.actionBarSize, it, true)) {
                return@let TypedValue.complexToDimensionPixelSize(it.data, resources.displayMetrics)
            } else 0
        }
    }

    private fun setupBanner() {
        if (!coloringApp.prefs.isInAppPurchased()) {
            adView = AdView(this).apply {
                id = R.id.view_banner
                adUnitId = getString(R.string.admob_banner_id)
                adSize = AdSize.BANNER
                loadAd(AdRequest.Builder().build())
                ViewCompat.setBackground(this, ColorDrawable(Color.WHITE))
            }
            layout.addView(adView, bannerLayoutParams())
            coloringApp.interstitialAd?.let {
                // The start count is incremented in onCreate before this runs, so the interstitial
                // shows on starts 3, 6, 9 and so on.
                if (coloringApp.prefs.getColoringStartCount() % 3 == 0) {
                    if (!coloringApp.prefs.isInAppPurchased()) {
                        it.show()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        backPressed = false
        if (timer == null) {
            // The first tick comes 10 seconds after start; onBackpressureDrop discards ticks that
            // arrive while a save is still being handled.
            timer = Observable.interval(10L, TimeUnit.SECONDS).onBackpressureDrop().subscribeBy(
                    { saveProgress() },
                    { it.printStackTrace() })
        }
    }

    override fun onStop() {
        super.onStop()
        timer?.unsubscribe()
        // Cleared so that the next onStart subscribes a fresh ticker.
        timer = null
        // After a back press, onBackPressed has already saved, so only other ways of leaving save
        // here.
        if (!backPressed) {
            saveThenRun {}
        }
    }

    override fun onBackPressed() {
        backPressed = true
        // super.onBackPressed is deferred into the save callback, so the screen closes only after
        // saveColoring reports back.
        saveThenRun { super.onBackPressed() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on every focus change because dialogs and system UI can take focus and drop
        // immersive mode.
        ActivityUtils.applyImmersiveMode(this, hasFocus)
    }

    /**
     * Copies the grid's colored cells into the loaded Coloring and hands the callback to
     * saveColoring; with no puzzle loaded, the callback runs at once.
     */
    private fun saveThenRun(callback: () -> Unit) {
        val coloring = work
        if (coloring != null) {
            coloring.array = gameView.coloredCells
            saver?.saveColoring(coloring, callback)
        } else {
            callback()
        }
    }

    /**
     * Used for periodic autosave: it publishes the current cells through the saver and takes no
     * completion callback.
     */
    private fun saveProgress() {
        val coloring = work
        if (coloring != null) {
            coloring.array = gameView.coloredCells
            saver?.publish(coloring)
        }
    }

    // Maps every colored pixel to its color number and counts the colored cells.
    private fun buildColorMap(width: Int, height: Int, bitmap: Bitmap, listColors: List<Pair<Int, Int>>): Pair<Array<IntArray>, Int> {
        // The outer index is x (width) and the inner is y, matching setColorNumbers' input rather
        // than the row order of getPixels.
        val array2d = Array(width, { IntArray(height) })
        var counter = 0
        for (x in 0 until width) {
            for (y in 0 until height) {
                val color = bitmap.getPixel(x, y)
                if (color == -1 || color == 0) continue
                // Numbers are the 1-based palette positions, each colour listed once. Example:
                // non-white pixels red, blue, red give pairs (1,red),(2,blue), so both red pixels
                // get 1 and blue gets 2. Every pixel reaching this line was kept by the same
                // filter, so a match always exists.
                array2d[x][y] = listColors.first { it.second == color }.first
                counter += 1
            }
        }
        return Pair(array2d, counter)
    }

    fun colorsLayoutParams(): RelativeLayout.LayoutParams {
        // The list is aligned left and sized to its content, directly above the banner.
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ABOVE, R.id.view_banner)
        }
    }

    fun bannerLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The banner spans the full width and is pinned to the bottom of the layout.
            width = ViewGroup.LayoutParams.MATCH_PARENT
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }

    private fun loadPuzzle(): Observable<Coloring> {
        // puzzleName is set here, before any menu action or FinishActivity launch can read it.
        puzzleName = intent.getStringExtra("name")
        val hasProcess = intent.getBooleanExtra("has_process", false)
        return repository.loadColoring(puzzleName, hasProcess)
    }

    private fun showLongTapHint() {
        // The positive button has a null listener, so it just closes the hint.
        val dialog = AlertDialog.Builder(this, R.style.ColoringAlertDialogTheme)
        dialog.setMessage(getString(R.string.long_tap_tip))
                .setPositiveButton(android.R.string.ok, null)
        dialog.create().show()
    }

    private inner class CellListener : PixelGridView.CellListener {

        override fun onCellPainted(cellX: Int, cellY: Int, color: Int) {
            // Each painted cell is added to history, and the preference counter is incremented.
            history.addDrawing(cellX, cellY, color)
            val prefs = coloringApp.prefs
            prefs.incrementColoredCellsCount()
            // The equality test shows the hint only when the stored counter reaches exactly 5, not
            // on later paints.
            if (prefs.getColoredCellsCount() == 5) {
                showLongTapHint()
            }
        }

        override fun onComplete() {
            // Both the live item and okVisible are set, so a later onCreateOptionsMenu keeps the
            // OK item visible; FinishActivity is then launched right away.
            okItem?.isVisible = true
            okVisible = true
            FinishActivity.start(this@ColoringActivity, puzzleName)
        }

        override fun onIncomplete() {
            okItem?.isVisible = false
            okVisible = false
        }

        override fun onColorDone(number: Int) {
            // Marks the finished color number as done in the adapter.
            colorsAdapter?.selectColor(number)
        }
    }
}
