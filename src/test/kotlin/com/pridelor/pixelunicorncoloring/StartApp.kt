/*
 * Boots the application under Robolectric, starts the activity that the package's launch intent
 * names, and waits for its works list to fill. It then prints each tile's label and draws the
 * whole window into a PNG under target. The wait is a loop of looper idles and short sleeps,
 * because the adapter can still be empty right after setup.
 */
package com.pridelor.pixelunicorncoloring

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter.MyWorksAdapter
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: Android creates ColoringApplication, then opens the manifest's launcher screen.
 * Run with `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`; not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have sizes before the screenshot is drawn.
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        val grid = activity.findViewById<RecyclerView>(ResourceIds.Id.works_list)
        val adapter = grid.adapter as MyWorksAdapter
        // The loop runs at most 100 rounds of idle plus a 50 ms sleep, about 5 seconds. If the
        // list stays empty, the loop still ends and no tiles are printed.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.itemCount > 0) break
            Thread.sleep(50)
        }
        println("${app.javaClass.simpleName} started ${activity.javaClass.simpleName}; My Works shows:")
        adapter.items.forEachIndexed { i, item ->
            println("  tile $i: " + item.label())
        }

        val decor = activity.window.decorView
        // createBitmap throws if the decor view has zero width or height.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // With NATIVE graphics mode, this draw produces real pixels.
        decor.draw(Canvas(shot))
        val file = File("target/my-works.png")
        // PNG is lossless, so the quality value of 100 is ignored.
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
