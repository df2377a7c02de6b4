/*
 * Static helpers for activities: full-screen and immersive window setup, picking a files
 * directory, and passing purchase restores and purchase results to the application's billing
 * object. Each billing helper casts the application to ColoringApplication and does nothing unless
 * billing is an AndroidIaPurchaser.
 */
package com.pridelor.pixelunicorncoloring.sandbox.keyparts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.coloring.inapplibrary.AndroidIaPurchaser
import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication

class ActivityUtils {
    companion object {
        /**
         * Call before setContentView, because Android rejects requestWindowFeature once content
         * has been added.
         */
        fun applyFullscreen(activity: Activity) {
            setFullscreenFlags(activity)
            hideSystemUi(activity)
        }

        fun setFullscreenFlags(activity: Activity) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }

        /**
         * Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly
         * and they hide again by themselves.
         */
        fun hideSystemUi(activity: Activity) {
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

        /**
         * Meant for onWindowFocusChanged: regaining focus hides the system bars again, and losing
         * focus changes nothing.
         */
        fun applyImmersiveMode(activity: Activity, focus: Boolean) {
            if (focus) hideSystemUi(activity)
        }

        @Throws(Exception::class)
        fun getFilesDirPath(context: Context, type: String?): String {
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // internal files directory is used in that case.
            val filesDir = context.getExternalFilesDir(type)
            return if (filesDir != null) {
                filesDir.absolutePath
            } else {
                context.filesDir.absolutePath
            }
        }

        fun restorePurchases(activity: Activity) {
            val app = activity.application as ColoringApplication
            val billing = app.billing
            if (billing is AndroidIaPurchaser)
                billing.a(activity)
        }

        fun handlePurchaseResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            val app = activity.application as ColoringApplication
            val billing = app.billing
            if (billing is AndroidIaPurchaser)
                billing.a(requestCode, resultCode, data)
        }
    }
}
