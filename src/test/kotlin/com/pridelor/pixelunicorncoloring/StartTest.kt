/*
 * Checks that the launch intent names MyWorksActivity. It then checks that one launch counts one
 * app start, creates the interstitial ad, and lists the bundled works in order with the promo tile
 * third.
 */
package com.pridelor.pixelunicorncoloring

import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensMyWorksListingEveryBundledColoringWithThePromoThird() {
        val launch = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        assertEquals(MyWorksActivity::class.java.name, launch.component!!.className)

        val works = launchMyWorks()

        // The count is 1 because Robolectric gives each test a fresh application, so this launch
        // is the only one counted.
        assertEquals(1, app().prefs.getAppStartCount())
        assertNotNull(app().interstitialAd)
        assertEquals(listOf("rainbow", "unicorn_blue", "promo", "unicorn_pink", "vip_unicorn"), works.tiles().map { it.label() })
    }
}
