/*
 * Robolectric tests of the My Works screen. They cover the tile grid built from the repository,
 * its badge and progress bar, taps on coloring, VIP and promo tiles, and the navigation drawer's
 * rate, share and back handling. saveRainbowProgress writes a save through the app's own
 * repository, so launchMyWorks reads it back and the tiles can be checked pixel by pixel. In these
 * tests tile 0 is rainbow, tile 1 unicorn_blue, tile 2 the promo and tile 4 a VIP coloring.
 */
package com.pridelor.pixelunicorncoloring

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.pridelor.pixelunicorncoloring.sandbox.ColoringActivity
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ColoringListItem
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksContract
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksPresenterImpl
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter.MyWorksAdapter
import com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions.SubscriptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import rx.Observable

@RunWith(RobolectricTestRunner::class)
class MyWorksTest {
    /** Saves rainbow with its cell (3, 3) painted, the way the coloring screen does. */
    private fun saveRainbowProgress() {
        // The array is indexed column first, like coloredCells, and only cells[3][3] is painted;
        // every other cell stays 0.
        val cells = Array(16) { IntArray(16) }
        cells[3][3] = orange
        val picture = BitmapDrawable(app().resources, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))
        app().repository.saveColoring(Coloring("rainbow", picture, cells))
    }

    /**
     * The cast throws ClassCastException on the promo tile.
     */
    private fun ColoringListItem.pixel(x: Int, y: Int) =
        (this as ColoringListItem.ColoringItemVo).drawable.bitmap().getPixel(x, y)

    private fun MyWorksActivity.badge(position: Int): TextView {
        val grid = findViewById<RecyclerView>(ResourceIds.Id.works_list)
        // The !! throws if the list has not laid out a holder at that position.
        return grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(ResourceIds.Id.tv_type)
    }

    @Test
    fun gridShowsGrayscaleTilesWithSavedProgressAndTheVipBadge() {
        saveRainbowProgress()
        val works = launchMyWorks()
        // Tile 0 is rainbow, the picture saved above.
        val rainbow = works.tiles()[0]

        assertEquals(orange, rainbow.pixel(3, 3))
        val gray = rainbow.pixel(2, 2)
        assertEquals(Color.red(gray), Color.green(gray))
        assertEquals(Color.green(gray), Color.blue(gray))
        // (0, 0) lies outside the shape and stays white.
        assertEquals(Color.WHITE, rainbow.pixel(0, 0))

        assertEquals(View.VISIBLE, works.badge(4).visibility)
        assertEquals("VIP", works.badge(4).text.toString())
        assertEquals(View.GONE, works.badge(0).visibility)
        // The progress bar must be gone once billing has reported during idleMain.
        assertEquals(View.GONE, works.findViewById<ProgressBar>(ResourceIds.Id.progress).visibility)
    }

    @Test
    fun progressBarShowsUntilBillingReports() {
        // Only create() runs here, and the bar is checked before and after the queued main-thread
        // work.
        val progress = Robolectric.buildActivity(MyWorksActivity::class.java).create().get().findViewById<ProgressBar>(ResourceIds.Id.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        idleMain()
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun aListOfOneColoringStillShowsWithThePromoAfterIt() {
        val works = launchMyWorks()
        val one = object : MyWorksContract.ColoringsModel {
            // This model takes only the first coloring from the real repository, blocking until
            // the repository's first emission arrives.
            override fun loadColorings() = Observable.just(app().repository.loadColorings().toBlocking().first().take(1))
        }
        // A second presenter attached to the screen already launched must replace its list with
        // the two items below.
        MyWorksPresenterImpl(one, app().mapper).attach(works)
        idleMain()
        assertEquals(listOf("rainbow", "promo"), works.tiles().map { it.label() })
    }

    @Test
    fun savesOfNoBundledColoringAreDroppedAndUnreadableSavesLeaveNoProgress() {
        saveRainbowProgress()
        val dir = File(app().getExternalFilesDir(null), ".colorings")
        // ghost has no bundled picture, so its save must be skipped while the rainbow save still
        // shows.
        File(dir, "ghost.txt").writeText("[[1]]")
        assertEquals(orange, launchMyWorks().tiles()[0].pixel(3, 3))

        File(dir, "unicorn_pink.txt").writeText("not json")
        val rainbow = launchMyWorks().tiles()[0]
        // With the unreadable file present, rainbow's (3, 3) must match its gray (2, 2), so no
        // progress is drawn on this tile either.
        assertEquals(rainbow.pixel(2, 2), rainbow.pixel(3, 3))
    }

    @Test
    fun recycledHolderHidesTheBadgeOfAnEarlierVipTile() {
        val works = launchMyWorks()
        val holder = MyWorksAdapter.WorkViewHolder(works.layoutInflater.inflate(R.layout.item_my_work, FrameLayout(works), false))
        // A VIP tile and then a normal one are bound to the same holder, as recycling does.
        holder.bind(works.tiles()[4])
        holder.bind(works.tiles()[0])
        assertEquals(View.GONE, holder.itemView.findViewById<View>(ResourceIds.Id.tv_type).visibility)
    }

    @Test
    fun tileOpensItsColoringWithHasProcessWhenSaved() {
        saveRainbowProgress()
        val works = launchMyWorks()

        works.tap(0)
        val rainbow = shadowOf(works).nextStartedActivity
        assertEquals(ColoringActivity::class.java.name, rainbow.component!!.className)
        assertEquals("rainbow", rainbow.getStringExtra("name"))
        assertTrue(rainbow.getBooleanExtra("has_process", false))

        works.tap(1)
        val blue = shadowOf(works).nextStartedActivity
        assertEquals("unicorn_blue", blue.getStringExtra("name"))
        // The default of true makes this assertion fail if the extra is missing, not just when it
        // is true.
        assertFalse(blue.getBooleanExtra("has_process", true))
    }

    @Test
    fun vipTileOpensSubscriptions() {
        val works = launchMyWorks()
        works.tap(4)
        assertEquals(SubscriptionsActivity::class.java.name, shadowOf(works).nextStartedActivity.component!!.className)
    }

    @Test
    fun promoTileLogsAndOpensTheStorePageOrTheWebPage() {
        val works = launchMyWorks()
        works.tap(2)
        assertTrue(ShadowLog.getLogsForTag("Answers").any { it.msg == "promo_item_clicked" })
        // The store URI carries the works_promotion referrer.
        assertEquals(Uri.parse("market://details?id=com.pridelor.pixelcoloring&referrer=utm_source%3Dworks_promotion"), shadowOf(works).nextStartedActivity.data)

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // store intent fails and only the web intent registered next can start.
        shadowOf(app()).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pridelor.pixelcoloring&referrer=utm_source%3Dworks_promotion"))
        // A browser activity is registered for the web URL alone.
        shadowOf(app().packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        works.tap(2)
        assertEquals(web.data, shadowOf(works).nextStartedActivity.data)
    }

    private fun MyWorksActivity.openDrawer(): DrawerLayout {
        val drawer = findViewById<DrawerLayout>(ResourceIds.Id.drawer_layout)
        drawer.openDrawer(GravityCompat.START)
        settle()
        // settle must have opened the drawer fully before anything is selected.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        return drawer
    }

    /** The drawer slides as the screen draws its frames: a second of them. */
    private fun MyWorksActivity.settle() {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            window.decorView.draw(canvas)
        }
    }

    private fun MyWorksActivity.selectInDrawer(id: Int) {
        val drawer = openDrawer()
        // performIdentifierAction runs the item's selection as a tap would, and the drawer must
        // then close.
        findViewById<NavigationView>(ResourceIds.Id.nav_view).menu.performIdentifierAction(id, 0)
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun drawerRateOpensTheStoreAndDoesNothingWithoutOne() {
        val works = launchMyWorks()
        works.selectInDrawer(R.id.nav_rate)
        // Activity checks are off by default, so Robolectric records the store intent.
        assertEquals(Uri.parse("market://details?id=com.pridelor.pixelunicorncoloring"), shadowOf(works).nextStartedActivity.data)

        shadowOf(app()).checkActivities(true)
        works.selectInDrawer(R.id.nav_rate)
        // Once unresolvable intents throw, rate must start nothing and leave the screen running.
        assertNull(shadowOf(works).nextStartedActivity)
    }

    @Test
    fun drawerShareSendsTheTextThroughAChooser() {
        val works = launchMyWorks()
        works.selectInDrawer(R.id.nav_share)
        val chooser = shadowOf(works).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        // The drawer shares plain text only, unlike the finish screen's image share.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Color pixel unicorns with me! https://"))
    }

    @Test
    fun backClosesAnOpenDrawerBeforeLeaving() {
        val works = launchMyWorks()
        val drawer = works.openDrawer()
        works.onBackPressed()
        // Back only starts closing the drawer; settle lets the slide finish.
        works.settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(works.isFinishing)
        works.onBackPressed()
        // With the drawer closed, a second back finishes the screen.
        assertTrue(works.isFinishing)
    }
}
