// Stand-in for Fabric: the kits are noted in the log; nothing is sent.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

object Fabric {
    fun with(context: Context, vararg kits: Any) {
        Log.i("Fabric", "started with " + kits.joinToString { it.javaClass.simpleName })
    }
}
