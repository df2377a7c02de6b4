package com.pridelor.pixelunicorncoloring

import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ColoringListItem
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.MyWorksActivity
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter.MyWorksAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

fun MyWorksActivity.tiles(): List<ColoringListItem> =
    (findViewById<RecyclerView>(ResourceIds.Id.works_list).adapter as MyWorksAdapter).items

fun ColoringListItem.label() = (this as? ColoringListItem.ColoringItemVo)?.name ?: "promo"
