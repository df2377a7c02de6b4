package com.pridelor.pixelunicorncoloring

import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.pridelor.pixelunicorncoloring.sandbox.ColoringActivity
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ColoringListItem
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter.MyWorksAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/** Test helpers: background work runs at once; main-thread work waits for idleMain. */
fun app() = RuntimeEnvironment.getApplication() as ColoringApplication

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun launchMyWorks(): MyWorksActivity {
    RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
    val launch = app().packageManager.getLaunchIntentForPackage(app().packageName)
    val activity = Robolectric.buildActivity(MyWorksActivity::class.java, launch).setup().get()
    idleMain()
    return activity
}

fun MyWorksActivity.tap(position: Int) {
    val grid = findViewById<RecyclerView>(ResourceIds.Id.works_list)
    grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Opens the coloring of a My Works tile the way a user does. */
fun openColoring(position: Int): ActivityController<ColoringActivity> {
    val works = launchMyWorks()
    works.tap(position)
    val intent = shadowOf(works).nextStartedActivity
    return Robolectric.buildActivity(ColoringActivity::class.java, intent).setup().also { idleMain() }
}

fun MyWorksActivity.tiles(): List<ColoringListItem> =
    (findViewById<RecyclerView>(ResourceIds.Id.works_list).adapter as MyWorksAdapter).items

fun ColoringListItem.label() = (this as? ColoringListItem.ColoringItemVo)?.name ?: "promo"
