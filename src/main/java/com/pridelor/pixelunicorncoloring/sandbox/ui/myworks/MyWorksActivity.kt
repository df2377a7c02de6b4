/*
 * Shows the user's saved colorings in a two-column grid and wires the navigation drawer,
 * interstitial ads and subscription billing around it. The presenter is built from the
 * application's repository and mapper. It loads the items and calls back through the view methods
 * to fill the adapter or to navigate. Grid taps go from the adapter through onItemClick to the
 * presenter. Billing lives on the application, so it is created once and only reattached by later
 * instances. The interstitial is taken over only after billing reports no subscription, and
 * onResume shows it on every fourth resume.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import com.ads.sdk.AdsSdk
import com.coloring.inapplibrary.AndroidIaPurchaser
import com.coloring.inapplibrary.IaProduct
import com.coloring.inapplibrary.google.GoogleBillingProvider
import com.google.android.gms.ads.InterstitialAd
import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.ColoringActivity
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds.Id
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpActivity
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract.MvpPresenter
import com.pridelor.pixelunicorncoloring.sandbox.fragments.StringAssembler
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ActivityUtils
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksContract.MyWorksPresenter
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksContract.MyWorksView
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter.MyWorksAdapter
import com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions.SubscriptionsActivity

class MyWorksActivity : MvpActivity<MyWorksView>(), NavigationView.OnNavigationItemSelectedListener, MyWorksAdapter.OnItemClickListener, MyWorksView {

    private lateinit var presenter: MyWorksPresenter
    private lateinit var coloringApp: ColoringApplication
    /**
     * Counts every onResume of this instance; the first resume after creation makes it 1.
     */
    private var resumeCount: Int = 0
    /**
     * Stays null until billing reports no subscription, so no ad can show before then.
     */
    private var interstitialAd: InterstitialAd? = null


    /**
     * Two columns, so the promo that the presenter inserts at index 2 starts the second row.
     */
    private val layoutManager: GridLayoutManager = GridLayoutManager(this, 2)

    private var adapter: MyWorksAdapter = MyWorksAdapter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.applyFullscreen(this)

        setContentView(R.layout.activity_my_works)


        val toolbar = findViewById<Toolbar>(Id.toolbar)
        setSupportActionBar(toolbar)

        val drawer = findViewById<DrawerLayout>(Id.drawer_layout)
        // syncState makes the toolbar icon match whether the drawer is currently open.
        val toggle = ActionBarDrawerToggle(this, drawer, findViewById(Id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        findViewById<NavigationView>(Id.nav_view).setNavigationItemSelectedListener(this)

        // Cached because onResume, loadInterstitialAd and updateSubscriptionState all reach the
        // application's prefs and ad through it.
        coloringApp = application as ColoringApplication

        setupRecyclerView()

        initAds()
        initPurchaser()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on every focus change, passing whether the window now has focus.
        ActivityUtils.applyImmersiveMode(this, hasFocus)
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
        if (!coloringApp.prefs.isSubscribed && resumeCount % 4 == 0) {
            if (interstitialAd?.isLoaded == true) {
                interstitialAd?.show()
            }
        }
    }

    override fun openSubscriptions() {
        startActivity(Intent(this, SubscriptionsActivity::class.java))
    }

    override fun openMarket(packageName: String) {
        try {
            // The store app's scheme is tried first; if no activity handles it, the same details
            // page opens over https with the same referrer tag.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName&referrer=utm_source%3Dworks_promotion")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName&referrer=utm_source%3Dworks_promotion")))
        }

    }

    override fun onItemClick(position: Int) {
        // The position indexes the adapter's own list, which includes the promo item, so the
        // presenter receives exactly the tapped entry.
        presenter.onColoringClicked(adapter.items[position])
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(Id.drawer_layout)
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun showColorings(colorings: List<ColoringListItem>) {
        adapter.setItems(colorings)
    }

    override fun openColoring(name: String, isNew: Boolean) {
        ColoringActivity.start(this, isNew, name)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_rate -> {
                // If no app handles this scheme, the exception is swallowed and the tap only
                // closes the drawer.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                try {
                    startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    // we tried
                }

            }
            R.id.nav_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // The shared text is the localised message followed by a fixed link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " https://goo.gl/au3rpQ")
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)))
            }
        }
        // Every menu item, handled or not, closes the drawer and is reported as handled.
        findViewById<DrawerLayout>(Id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun initPresenter() {
        val repository = (application as ColoringApplication).repository
        // The model only forwards to the repository, so the presenter depends on nothing but the
        // ColoringsModel interface.
        val model = RepositoryModel(repository)
        val mapper = (application as ColoringApplication).mapper
        presenter = MyWorksPresenterImpl(model, mapper)
    }

    override fun providePresenter(): MvpPresenter<MyWorksView> {
        return presenter
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(Id.works_list).layoutManager = layoutManager
        findViewById<RecyclerView>(Id.works_list).adapter = adapter
    }

    private fun initPurchaser() {
        val application = (application as ColoringApplication)
        // The purchaser is kept on the application, so only the first instance builds it; later
        // instances just hand it this activity.
        if (application.billing == null) {
            // The spinner stays visible until one of the two callbacks below hides it.
            findViewById<ProgressBar>(Id.progress).visibility = View.VISIBLE
            val products = ArrayList<IaProduct>()
            // All three products are subscriptions, and updateSubscriptionState counts a purchase
            // of any one of them as subscribed.
            products.add(IaProduct("subscription.weekly", IaProduct.ProductType.SUBSCRIPTION))
            products.add(IaProduct("subscription.monthly", IaProduct.ProductType.SUBSCRIPTION))
            products.add(IaProduct("subscription.yearly", IaProduct.ProductType.SUBSCRIPTION))
            application.billing = AndroidIaPurchaser(
                    this,
                    GoogleBillingProvider(StringAssembler.get()),
                    products,
                    {
                        // The interstitial is taken over only when no product is purchased; this
                        // is the only path that assigns it.
                        val subscriptionUpdated = updateSubscriptionState(products)
                        findViewById<ProgressBar>(Id.progress).visibility = View.GONE
                        if (!subscriptionUpdated) {
                            loadInterstitialAd()
                        }

                    },
                    {
                        findViewById<ProgressBar>(Id.progress).visibility = View.GONE
                    })
        } else {
            (application.billing as AndroidIaPurchaser).attachActivity(this)
        }
    }

    private fun initAds() {
        AdsSdk.initialize(this)
        AdsSdk.preloadAds(this)
    }

    private fun loadInterstitialAd() {
        // Takes the instance shared by the application instead of loading a new one; onResume
        // checks isLoaded before showing it.
        interstitialAd = coloringApp.interstitialAd
    }

    private fun updateSubscriptionState(products: List<IaProduct>): Boolean {
        // Example: weekly unpurchased, monthly purchased and yearly unpurchased gives true.
        val subscribed = products.filter { it.isPurchased() }.map { it.isPurchased() }.any { it }
        // Prefs are written only when the stored flag differs from the fresh result.
        if (subscribed != coloringApp.prefs.isSubscribed) {
            coloringApp.prefs.isSubscribed = subscribed
        }
        return subscribed
    }
}
