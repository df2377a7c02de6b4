/*
 * Robolectric tests of when ads appear. They run the application's onCreate, the coloring screen
 * and My Works through their lifecycles and count how often the application's current interstitial
 * has been shown. A subscription granted through the billing provider must switch off both
 * interstitials and the banner.
 */
package com.pridelor.pixelunicorncoloring

import android.view.View
import android.widget.RelativeLayout
import com.coloring.inapplibrary.AndroidIaPurchaser
import com.google.android.gms.ads.AdView
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Reads the count from whatever interstitial the application holds at call time, and throws if
     * it holds none.
     */
    private fun shown() = app().interstitialAd!!.shownCount

    /**
     * Setup has already resumed the activity once, so resumeAgain(n) brings it to n + 1 resumes in
     * all.
     */
    private fun <T : android.app.Activity> ActivityController<T>.resumeAgain(times: Int) = repeat(times) { pause().resume() }

    @Test
    fun theColoringScreenShowsTheBannerBelowThePalette() {
        val screen = openColoring(0).get()
        val banner = screen.findViewById<AdView>(R.id.view_banner)
        assertEquals(screen.getString(R.string.admob_banner_id), banner.adUnitId)
        val rules = (banner.layoutParams as RelativeLayout.LayoutParams).rules
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        val palette = screen.findViewById<View>(R.id.view_colors_switch)
        assertEquals(R.id.view_banner, (palette.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ABOVE])
        // Layout has run during setup, so the palette's bottom edge must meet the banner's top
        // edge exactly.
        assertEquals(banner.top, palette.bottom)
    }

    @Test
    fun theInterstitialShowsAsItLoadsOnEverySecondStart() {
        assertEquals(0, shown())
        // Each onCreate call counts as one start: the first leaves a count of 1, and the second
        // leaves 0 on the ad the application then holds.
        app().onCreate()
        assertEquals(1, shown())
        app().onCreate()
        assertEquals(0, shown())
    }

    @Test
    fun theInterstitialShowsOnEveryThirdColoringOpened() {
        openColoring(0)
        openColoring(1)
        assertEquals(0, shown())
        openColoring(0)
        assertEquals(1, shown())
    }

    @Test
    fun theInterstitialShowsOnEveryFourthResumeOfTheColoringScreen() {
        val screen = openColoring(0)
        // Three resumes in all give no interstitial, and the next resume is the fourth.
        screen.resumeAgain(2)
        assertEquals(0, shown())
        screen.resumeAgain(1)
        assertEquals(1, shown())
    }

    @Test
    fun myWorksShowsTheInterstitialOnEveryFourthResumeOnlyWhenBillingFoundNoSubscription() {
        val works = Robolectric.buildActivity(MyWorksActivity::class.java).setup()
        idleMain()
        works.resumeAgain(2)
        assertEquals(0, shown())
        works.resumeAgain(1)
        assertEquals(1, shown())

        // Billing is cleared before create, so the cast below depends on the new activity having
        // put an AndroidIaPurchaser back into app().billing.
        app().billing = null
        val subscribed = Robolectric.buildActivity(MyWorksActivity::class.java).create()
        (app().billing as AndroidIaPurchaser).provider.grant("subscription.weekly")
        subscribed.start().resume()
        idleMain()
        // That makes four resumes with a subscription granted, so the count stays at the 1 left by
        // the first screen.
        subscribed.resumeAgain(3)
        assertEquals(1, shown())
    }

    @Test
    fun onceTheFlagIsSetNoInterstitialIsMadeOrShownAndNoBannerAdded() {
        Robolectric.buildActivity(MyWorksActivity::class.java).create()
        (app().billing as AndroidIaPurchaser).provider.grant("subscription.monthly")
        idleMain()
        assertTrue(app().prefs.isInAppPurchased())
        val ad = app().interstitialAd!!
        app().onCreate()
        // With the purchase flag set, another start must keep the very same ad object.
        assertSame(ad, app().interstitialAd)

        openColoring(0)
        openColoring(0)
        val third = openColoring(0)
        // This is both a third coloring opened and a fourth resume, the two triggers tested above,
        // yet nothing may be shown and no banner view may exist.
        third.resumeAgain(3)
        assertEquals(0, ad.shownCount)
        assertNull(third.get().findViewById(R.id.view_banner))
    }
}
