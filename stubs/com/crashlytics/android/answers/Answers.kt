// Stand-in for Answers (analytics): events go to the log under the tag "Answers"; nothing is sent.
package com.crashlytics.android.answers

import android.util.Log

class Answers private constructor() {
    fun logCustom(event: CustomEvent) {
        Log.i("Answers", event.toString())
    }

    companion object {
        private val instance = Answers()

        @JvmStatic
        fun getInstance() = instance
    }
}
