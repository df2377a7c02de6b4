/*
 * Shows a finished coloring, opened through FinishLauncher.start with the coloring name as an
 * extra. The presenter is created in initPresenter, which super.onCreate calls, so it exists
 * before this onCreate body uses it. When the loaded coloring arrives, showColoring fades a
 * grayscale rendering out over the colored image. The share and menu buttons go through the
 * presenter, while the back key opens MyWorksActivity directly.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.finish

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.ImageButton
import android.widget.ImageView
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.AntialiasDrawableWrapper
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpActivity
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ActivityUtils
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.BitmapPalette
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity

class FinishActivity : MvpActivity<FinishContract.FinishView>(), FinishContract.FinishView {
    lateinit var presenter: FinishContract.FinishPresenter

    companion object FinishLauncher {
        /**
         * The extra key must match the "name" key that onCreate and shareColoring read back.
         */
        fun start(context: Context, name: String) {
            context.startActivity(Intent(context, FinishActivity::class.java)
                    .putExtra("name", name))
        }
    }

    override fun initPresenter() {
        val app = this.application as ColoringApplication
        this.presenter = FinishPresenterImpl(app.repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, because the window feature request inside it requires that
        // order.
        ActivityUtils.applyFullscreen(this)
        setContentView(R.layout.activity_finish_screen)

        val backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_24dp)
        backIcon?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)

        val actionBar = supportActionBar
        actionBar?.setHomeAsUpIndicator(backIcon)

        // Loading starts before onStart attaches the view, and the presenter calls showColoring
        // only if a view is attached when the result arrives.
        val name = intent.getStringExtra("name")
        presenter.loadColoring(name)

        val shareButton = findViewCached(ResourceIds.Id.btn_share) as ImageButton
        shareButton.setOnClickListener { presenter.onShareClicked() }
        val menuButton = findViewCached(ResourceIds.Id.btn_menu) as ImageButton
        menuButton.setOnClickListener { presenter.onBackClicked() }
        com.a.a.b.b(this)
        // Records a finish event tagged with the coloring name.
        Answers.getInstance()
                .logCustom(CustomEvent("coloring_finished")
                        .putCustomAttribute("name", intent.getStringExtra("name"))
                )
    }

    /**
     * Opens MyWorksActivity without finishing, so this activity stays in the back stack beneath
     * it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MyWorksActivity::class.java))
    }

    /**
     * Hides the system bars again whenever the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ActivityUtils.applyImmersiveMode(this, hasFocus)
    }

    /**
     * Returns the instance built in initPresenter, so onStart and onStop attach and detach the
     * same object.
     */
    override fun providePresenter(): MvpContract.MvpPresenter<FinishContract.FinishView> = presenter

    override fun showColoring(coloring: Coloring) {
        val bitmap = BitmapPalette.toGrayscale((coloring.drawable as BitmapDrawable).bitmap)
        val grayscaleDrawable = BitmapDrawable(resources, bitmap)

        val grayscale = findViewCached(ResourceIds.Id.iv_grayscale) as ImageView
        grayscale.setImageDrawable(AntialiasDrawableWrapper(grayscaleDrawable))

        val coloringView = findViewCached(ResourceIds.Id.iv_coloring) as ImageView
        coloringView.setImageDrawable(AntialiasDrawableWrapper(coloring.drawable))

        // Fades the grayscale image to full transparency over 1000 ms, leaving the colored image
        // in view.
        grayscale.animate().alpha(0.0f).setDuration(1000).start()
    }

    override fun navigateToMyWorks() {
        startActivity(Intent(this, MyWorksActivity::class.java))
    }

    override fun shareColoring(coloring: Coloring) {
        Answers.getInstance()
                .logCustom(CustomEvent("coloring_share")
                        .putCustomAttribute("name", intent.getStringExtra("name"))
                )

        // Uri.parse does no encoding, so the name goes into the path exactly as stored.
        val path = Uri.parse("content://com.pridelor.pixelunicorncoloring/" + coloring.name + ".png")

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "image/*"
        sendIntent.putExtra(Intent.EXTRA_STREAM, path)

        // The text extra adds a fixed suffix to the localized share text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " https://share.example/coloring")
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)))
    }
}
