/*
 * Stores a purchase flag and three usage counters in the private SharedPreferences file
 * "subs_prefs". Every write uses apply, so a new value can be read at once while the disk write
 * happens later. Counters start at 0 when absent. Each increment reads the current value and then
 * writes that value plus one in a separate edit.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.subscriptions

import android.content.Context
import android.content.SharedPreferences

import com.pridelor.pixelunicorncoloring.sandbox.ColoringApplication

class SubscriptionsPreferences(private val application: ColoringApplication) {

    private val prefs: SharedPreferences = application.getSharedPreferences("subs_prefs", Context.MODE_PRIVATE)

    /**
     * Returns Unit, since apply reports no success value.
     */
    fun setInAppPurchased(value: Boolean) = prefs.edit().putBoolean(IS_INAPP_PURCHASED, value).apply()

    fun isInAppPurchased(): Boolean {
        // False when the flag has never been written.
        return prefs.getBoolean(IS_INAPP_PURCHASED, false)
    }

    /**
     * The same purchase flag, read and written as a property.
     */
    var isSubscribed: Boolean
        get() = isInAppPurchased()
        set(value) = setInAppPurchased(value)

    /**
     * The counters have getters and increments but no setters or resets.
     */
    fun getAppStartCount(): Int = prefs.getInt(APP_START_COUNT, 0)

    fun incrementAppStartCount() {
        // For example, a stored 4 becomes 5, and an absent key becomes 1.
        prefs.edit().putInt(APP_START_COUNT, getAppStartCount() + 1).apply()
    }

    fun getColoringStartCount(): Int = prefs.getInt(COLORING_START_COUNT, 0)

    fun incrementColoringStartCount() {
        prefs.edit().putInt(COLORING_START_COUNT, getColoringStartCount() + 1).apply()
    }

    fun incrementColoredCellsCount() {
        prefs.edit().putInt(COLORED_CELLS_COUNT, getColoredCellsCount() + 1).apply()
    }

    fun getColoredCellsCount(): Int = prefs.getInt(COLORED_CELLS_COUNT, 0)

    companion object {
        private const val IS_INAPP_PURCHASED = "is_inapp_purchased"
        private const val APP_START_COUNT = "app_start_count"
        private const val COLORING_START_COUNT = "coloring_start_count"
        private const val COLORED_CELLS_COUNT = "colored_cells_count"
    }
}
