/*
 * Drives billing through My Works and the Subscriptions screen. Launching My Works makes or reuses
 * the app's AndroidIaPurchaser. A test makes that purchaser's provider own a product with grant.
 * Subscriptions is then built from the intent that the vip tile started. The purchaser's set-up is
 * posted to the main looper, so a test idles that looper before it reads the products or the
 * purchase and subscription flags.
 */
package com.pridelor.pixelunicorncoloring

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.coloring.inapplibrary.AndroidIaPurchaser
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions.SubscriptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    /**
     * This getter reads app().billing again on every use, so it sees whichever purchaser the
     * latest launch left. The cast throws while billing is null.
     */
    private val billing get() = app().billing as AndroidIaPurchaser

    /** Opens Subscriptions from the vip tile of My Works. */
    private fun openSubscriptions(): SubscriptionsActivity {
        val works = launchMyWorks()
        // Index 4 is the vip_unicorn tile, the last one in the order that StartTest checks.
        works.tap(4)
        // Building the screen from the tap's started intent gives Subscriptions the intent that My
        // Works made.
        return Robolectric.buildActivity(SubscriptionsActivity::class.java, shadowOf(works).nextStartedActivity).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.buy(button: Int) {
        findViewById<Button>(button).performClick()
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // purchase flag.
        idleMain()
    }

    @Test
    fun billingIsMadeOnceWithTheThreeSubscriptionsAndALaterMyWorksAttachesToIt() {
        launchMyWorks()
        val first = billing
        // The tests below rely on this order: index 0 is weekly (the free trial button), 1 is
        // monthly and 2 is yearly.
        assertEquals(listOf("subscription.weekly", "subscription.monthly", "subscription.yearly"), first.products.map { it.id })
        launchMyWorks()
        // The second launch attaches to the same purchaser instead of building a new one.
        assertSame(first, billing)
    }

    @Test
    fun theSubscriptionStateBillingFindsGoesToThePurchaseFlag() {
        app().prefs.setInAppPurchased(true)
        launchMyWorks()
        // The provider owns nothing yet, so set-up finds no subscription and the flag set before
        // the launch is cleared.
        assertFalse(app().prefs.isInAppPurchased())

        // Clearing billing makes the next create() build a fresh purchaser, whose set-up is posted
        // but has not run yet.
        app().billing = null
        Robolectric.buildActivity(MyWorksActivity::class.java).create()
        // The grant lands before the posted set-up runs. When the idle runs it, the set-up reads
        // owns("subscription.yearly") as true.
        billing.provider.grant("subscription.yearly")
        idleMain()
        assertTrue(app().prefs.isSubscribed)
    }

    @Test
    fun subscriptionsShowsThePricesOfTheirProducts() {
        val screen = openSubscriptions()
        // Product 0 is weekly, so priceOf gives "$1.99" and the label reads "Free trial, then
        // $1.99".
        assertEquals("Free trial, then ${billing.products[0].price}", screen.text(ResourceIds.Id.tv_free_trial_price))
        assertEquals("1 month: ${billing.products[1].price}", screen.text(ResourceIds.Id.btn_one_month))
        assertEquals("1 year: ${billing.products[2].price}", screen.text(ResourceIds.Id.btn_one_year))
    }

    @Test
    fun eachButtonBuysItsProductAndAFailedPurchaseShowsTheError() {
        val screen = openSubscriptions()
        // Nothing is granted yet, so the purchase fails, the error toast shows and the flag stays
        // false.
        screen.buy(ResourceIds.Id.btn_free_trial)
        assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        assertFalse(app().prefs.isInAppPurchased())

        val buttons = listOf(ResourceIds.Id.btn_free_trial, ResourceIds.Id.btn_one_month, ResourceIds.Id.btn_one_year)
        // Each round grants one more product. For index 1, weekly and monthly are owned, so only
        // the yearly button (drop 2) is clicked as a failing buy. The monthly button is then
        // clicked and succeeds.
        for ((index, product) in billing.products.withIndex()) {
            billing.provider.grant(product.id)
            for (other in buttons.drop(index + 1)) screen.buy(other)
            assertFalse(app().prefs.isInAppPurchased())
            screen.buy(buttons[index])
            assertTrue(app().prefs.isInAppPurchased())
            // Resets the flag so the next round's failing clicks are checked from false.
            app().prefs.setInAppPurchased(false)
        }
    }

    @Test
    fun withNoBillingTheScreenCloses() {
        // This fresh application has no billing, because My Works was never launched, so the
        // screen finishes during setup.
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun startRestoresPurchasesAndActivityResultsGoToBilling() {
        launchMyWorks()
        billing.provider.grant("subscription.monthly")
        // grant alone does not change the product: purchased changes only when a restore or a
        // purchase reads the provider.
        assertFalse(billing.products[1].isPurchased())

        val screen = openSubscriptions()
        // Opening Subscriptions restores purchases, and that restore now finds monthly owned.
        assertTrue(billing.products[1].isPurchased())

        val flow = Intent("purchase")
        screen.startActivityForResult(flow, 7)
        // Request 7 with RESULT_OK (-1) reaches billing's result handler, which logs "activity
        // result 7/-1".
        shadowOf(screen).receiveResult(flow, Activity.RESULT_OK, null)
        assertTrue(ShadowLog.getLogsForTag("AndroidIaPurchaser").any { it.msg == "activity result 7/-1" })
    }
}
