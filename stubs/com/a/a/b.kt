// Stand-in for the rate-the-app dialog library, under the names the code calls. a(config) sets it
// up; b(activity) counts a visit and, once the visits or the days since the first visit reach the
// config's thresholds, asks with a dialog of the config's texts. Rate opens the app's store page;
// Rate and No stop the asking; cancel starts the counting again.
package com.a.a

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.concurrent.TimeUnit

class b {
    /** Thresholds: days since the first visit, and visits. a..e take the dialog's string ids. */
    class b_2(val days: Int, val times: Int) {
        var title = 0
        var message = 0
        var rate = 0
        var no = 0
        var cancel = 0

        fun a(id: Int) { title = id }
        fun b(id: Int) { message = id }
        fun c(id: Int) { rate = id }
        fun d(id: Int) { no = id }
        fun e(id: Int) { cancel = id }
    }

    companion object {
        private var config: b_2? = null

        @JvmStatic
        fun a(config: b_2) {
            this.config = config
        }

        @JvmStatic
        fun b(activity: Activity) {
            val config = config ?: return
            val prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE)
            if (prefs.getBoolean(OPT_OUT, false)) return
            val now = System.currentTimeMillis()
            val first = prefs.getLong(FIRST, now)
            val times = prefs.getInt(TIMES, 0) + 1
            prefs.edit().putLong(FIRST, first).putInt(TIMES, times).apply()
            if (times < config.times && now - first < TimeUnit.DAYS.toMillis(config.days.toLong())) return

            AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.rate) { _, _ ->
                    prefs.edit().putBoolean(OPT_OUT, true).apply()
                    val page = "details?id=" + activity.packageName
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$page")))
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$page")))
                    }
                }
                .setNegativeButton(config.no) { _, _ -> prefs.edit().putBoolean(OPT_OUT, true).apply() }
                .setNeutralButton(config.cancel) { _, _ -> prefs.edit().remove(FIRST).remove(TIMES).apply() }
                .show()
        }

        private const val OPT_OUT = "opt_out"
        private const val FIRST = "first_visit"
        private const val TIMES = "visits"
    }
}
