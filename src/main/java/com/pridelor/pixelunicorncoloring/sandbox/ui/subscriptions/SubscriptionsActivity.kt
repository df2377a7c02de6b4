/*
 * Full-screen subscriptions page that acts as the view for a PurchasePresenter. onCreate builds
 * the layout, a black up arrow, the logo, and three buttons that forward taps to the presenter.
 * initPresenter creates the presenter from the application's billing and prefs objects. Purchase
 * restoring on each start and result handling go through ActivityUtils. The presenter calls back
 * to fill in prices, show an error or close the page.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.coloring.inapplibrary.IaProduct
import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.AntialiasDrawableWrapper
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpActivity
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ActivityUtils

class SubscriptionsActivity : MvpActivity<SubscriptionsContract.SubscriptionsView>(), SubscriptionsContract.SubscriptionsView {

    @SuppressLint("PrivateResource")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.applyFullscreen(this)
        setContentView(R.layout.activity_subscriptions)

        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_24dp)
        // SRC_ATOP keeps the arrow's alpha shape and replaces its colour with black.
        drawable?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(drawable)

        val logo = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)
        // getDrawable may return null, in which case the logo view keeps whatever the layout gave
        // it.
        if (logo != null) {
            val logoView = findViewById<ImageView>(ResourceIds.Id.iv_logo)
            logoView.setImageDrawable(AntialiasDrawableWrapper(logo))
        }

        // presenter is lateinit, so a tap before initPresenter has run would throw
        // UninitializedPropertyAccessException.
        findViewById<Button>(ResourceIds.Id.btn_free_trial).setOnClickListener {
            presenter.purchaseFreeTrial()
        }
        findViewById<Button>(ResourceIds.Id.btn_one_month).setOnClickListener {
            presenter.purchaseOneMonth()
        }
        findViewById<Button>(ResourceIds.Id.btn_one_year).setOnClickListener {
            presenter.purchaseOneYear()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on each focus change, passing whether the window now has focus.
        ActivityUtils.applyImmersiveMode(this, hasFocus)
    }

    override fun initPresenter() {
        // Throws ClassCastException unless the app's Application class is ColoringApplication.
        val application = application as ColoringApplication
        presenter = PurchasePresenter(application.billing, application.prefs)
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the page becomes visible, not only on first creation.
        ActivityUtils.restorePurchases(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then all three values go to ActivityUtils unchanged.
        ActivityUtils.handlePurchaseResult(this, requestCode, resultCode, data)
    }

    override fun closeScreen() {
        finish()
    }

    override fun showError() {
        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    override fun showProducts(products: List<IaProduct>) {
        // Each format string gets the price at a fixed index, so the list needs at least three
        // products or an IndexOutOfBoundsException is thrown.
        findViewById<TextView>(ResourceIds.Id.tv_free_trial_price).text = String.format(getString(R.string.subscriptions_free_trial_price), products[0].price)
        findViewById<Button>(ResourceIds.Id.btn_one_month).text = String.format(getString(R.string.subscriptions_one_month), products[1].price)
        findViewById<Button>(ResourceIds.Id.btn_one_year).text = String.format(getString(R.string.subscriptions_one_year), products[2].price)
    }

    override fun providePresenter(): MvpContract.MvpPresenter<SubscriptionsContract.SubscriptionsView> = presenter

    /**
     * Assigned only in initPresenter and returned by providePresenter.
     */
    private lateinit var presenter: SubscriptionsContract.SubscriptionsPresenter

}
