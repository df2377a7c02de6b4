/*
 * Robolectric tests of the end of a coloring. finishRainbow paints every numbered rainbow cell
 * orange, so the coloring screen starts the finish screen and the test keeps that intent;
 * openFinish builds the finish screen from it and idles the main looper. The tests check the
 * reveal from gray, the way back to My Works, sharing through a chooser with a content URI, the
 * content provider that serves the bundled PNG, and the rating prompt on the third finish.
 */
package com.pridelor.pixelunicorncoloring

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.finish.FinishActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import java.io.FileNotFoundException
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FinishTest {
    /** Colors rainbow from its tile, and returns the intent of the finish screen it opened. */
    private fun finishRainbow(): Intent {
        val screen = openColoring(0).get()
        screen.paint(1, screen.grid.numbered())
        // Robolectric records started activities instead of running them, so the intent is taken
        // from the shadow.
        return shadowOf(screen).nextStartedActivity
    }

    /**
     * With no argument, each call runs a fresh finishRainbow, which opens My Works and the
     * coloring screen again.
     */
    private fun openFinish(intent: Intent = finishRainbow()) =
        Robolectric.buildActivity(FinishActivity::class.java, intent).setup().get().also { idleMain() }

    @Test
    fun everyRightCellShowsOkAndOpensFinishAndErasingOneHidesOk() {
        val screen = openColoring(0).get()
        val cells = screen.grid.numbered()
        screen.paint(1, cells.drop(1))
        // One numbered cell is still blank, so no finish screen may start yet.
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.paint(1, cells.take(1))

        val finish = shadowOf(screen).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, finish.component!!.className)
        assertEquals("rainbow", finish.getStringExtra("name"))
        // The toolbar menu is read only after the main looper has run, once the completion has
        // been handled.
        idleMain()
        val ok = screen.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.control_ok)
        assertTrue(ok.isVisible)
        shadowOf(screen).clickMenuItem(R.id.control_ok)
        assertEquals(FinishActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        screen.paint(0, cells.take(1))
        // The same MenuItem must hide again as soon as one right cell is cleared.
        assertFalse(ok.isVisible)
    }

    @Test
    fun finishRevealsThePictureFromGrayAndLogsIt() {
        val finish = openFinish()
        val gray = finish.findViewById<ImageView>(ResourceIds.Id.iv_grayscale)
        val picture = finish.findViewById<ImageView>(ResourceIds.Id.iv_coloring)
        // Pixel (5, 5) of the coloured image carries the painted orange; the gray underlay has the
        // same pixel with equal red, green and blue.
        assertEquals(orange, picture.drawable.bitmap().getPixel(5, 5))
        val shade = gray.drawable.bitmap().getPixel(5, 5)
        assertTrue(Color.red(shade) == Color.green(shade) && Color.green(shade) == Color.blue(shade))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // After one second the gray layer must be fully transparent, which uncovers the coloured
        // picture.
        assertEquals(0f, gray.alpha, 0f)
        // The finish event is logged with the picture name inside braces.
        assertTrue(ShadowLog.getLogsForTag("Answers").any { it.msg == "coloring_finished {name=rainbow}" })
    }

    @Test
    fun menuButtonAndBackOpenMyWorks() {
        val finish = openFinish()
        finish.findViewById<ImageView>(ResourceIds.Id.btn_menu).performClick()
        assertEquals(MyWorksActivity::class.java.name, shadowOf(finish).nextStartedActivity.component!!.className)
        finish.onBackPressed()
        assertEquals(MyWorksActivity::class.java.name, shadowOf(finish).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareSendsTheColoringsUriWithTheTextThroughAChooser() {
        val finish = openFinish()
        finish.findViewById<ImageView>(ResourceIds.Id.btn_share).performClick()

        val chooser = shadowOf(finish).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        // The stream points at the app's own image provider, keyed by the picture name plus .png.
        assertEquals(Uri.parse("content://com.pridelor.pixelunicorncoloring/rainbow.png"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Color pixel unicorns with me! https://"))
        assertTrue(ShadowLog.getLogsForTag("Answers").any { it.msg == "coloring_share {name=rainbow}" })
    }

    @Test
    fun shareDoesNothingWhenTheColoringFailedToLoad() {
        // This intent names a picture that has no asset, so loading fails and share must start
        // nothing.
        val finish = openFinish(Intent(app(), FinishActivity::class.java).putExtra("name", "missing"))
        finish.findViewById<ImageView>(ResourceIds.Id.btn_share).performClick()
        assertNull(shadowOf(finish).nextStartedActivity)
    }

    @Test
    fun imageProviderServesTheBundledPngFromTheAssets() {
        val resolver = app().contentResolver
        val served = resolver.openAssetFileDescriptor(Uri.parse("content://com.pridelor.pixelunicorncoloring/rainbow.png"), "r")!!
        // The served bytes must equal the asset file byte for byte.
        assertArrayEquals(app().assets.open("colorings/rainbow.png").readBytes(), served.createInputStream().readBytes())

        // An unknown name yields null, while a URI with no path segment throws
        // FileNotFoundException, which the empty catch below accepts.
        assertNull(resolver.openAssetFileDescriptor(Uri.parse("content://com.pridelor.pixelunicorncoloring/none.png"), "r"))
        try {
            resolver.openAssetFileDescriptor(Uri.parse("content://com.pridelor.pixelunicorncoloring"), "r")
            throw AssertionError("a uri with no path segment was served")
        } catch (expected: FileNotFoundException) {
        }
    }

    @Test
    fun theThirdFinishAsksForARatingAndRateOpensTheStorePage() {
        val intent = finishRainbow()
        // One intent is reused for three finish screens, and the first two must not ask for a
        // rating.
        openFinish(intent)
        openFinish(intent)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val finish = openFinish(intent)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Rate this app", shadowOf(dialog).title)
        // "Later" is the neutral button; the positive button leads to the store.
        assertEquals(finish.getString(R.string.rta_dialog_message), shadowOf(dialog).message)
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        // The store URI is the market details page for this app's package.
        assertEquals(Uri.parse("market://details?id=com.pridelor.pixelunicorncoloring"), shadowOf(finish).nextStartedActivity.data)
    }
}
