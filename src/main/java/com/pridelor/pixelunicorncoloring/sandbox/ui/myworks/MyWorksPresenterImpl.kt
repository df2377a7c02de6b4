/*
 * Loads the saved colorings when a view attaches, maps them to grid items with a promo inserted,
 * and routes taps. Ordinary colorings open the editor, names containing vip open subscriptions,
 * and the promo logs an event and opens a store page.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.pridelor.pixelunicorncoloring.sandbox.base.BasePresenter
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.ColoringMapper
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.applySchedulers
import rx.lang.kotlin.subscribeBy

class MyWorksPresenterImpl(
        private val model: MyWorksContract.ColoringsModel, val mapper: ColoringMapper
) : BasePresenter<MyWorksContract.MyWorksView>(), MyWorksContract.MyWorksPresenter {
    /**
     * Set in the same load callback that sends items to the view, so any tapped coloring item
     * already has a list to be looked up in.
     */
    private lateinit var colorings: List<Coloring>

    override fun attach(view: MyWorksContract.MyWorksView) {

        super.attach(view)
        // Each attach starts a new load, so re-attaching refreshes the list.
        fetchColorings()
    }

    private fun fetchColorings() {
        // On error the stack trace is only printed, and the view keeps whatever it showed before.
        model.loadColorings().applySchedulers().subscribeBy({
            colorings = it
            val summaries = mapper.toSummaries(it).toMutableList<ColoringListItem>()
            // The promo goes in at index 2, which is the third grid cell, or last in a shorter list.
            summaries.add(Math.min(2, summaries.size), ColoringListItem.PromoItem())
            view?.showColorings(summaries)
        }, { it.printStackTrace() })
    }

    override fun onColoringClicked(coloring: ColoringListItem) {
        if (coloring is ColoringListItem.ColoringItemVo) {
            handleColoringClick(coloring)
        } else if (coloring is ColoringListItem.PromoItem) {
            handlePromoClick(coloring)
        }
    }

    private fun handleColoringClick(coloringListItem: ColoringListItem.ColoringItemVo) {
        // Matched by name; if no loaded coloring matches, the tap is ignored.
        val coloring = colorings.firstOrNull {
            it.name == coloringListItem.name
        }
        if (coloring != null) {
            if (coloringListItem.name.contains("vip")) {
                view?.openSubscriptions()
            } else {
                // The second argument is true exactly when the loaded coloring has a non-null
                // array.
                view?.openColoring(coloring.name, coloring.array != null)
            }
        }
    }

    private fun handlePromoClick(coloringListItem: ColoringListItem.PromoItem) {

        Answers.getInstance().logCustom(CustomEvent("promo_item_clicked"))

        view?.openMarket("com.pridelor.pixelcoloring")
    }
}
