/*
 * Declares the three roles of the works screen: a model that emits the saved colorings as an
 * observable, a view the presenter drives to show the list or navigate, and a presenter that
 * reacts to grid clicks.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract.MvpPresenter
import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract.MvpView
import rx.Observable

interface MyWorksContract {
    interface ColoringsModel {
        fun loadColorings(): Observable<List<Coloring>>
    }

    interface MyWorksView : MvpView {
        fun showColorings(colorings: List<ColoringListItem>)
        fun openColoring(name: String, isNew: Boolean)
        fun openSubscriptions()
        fun openMarket(packageName: String)
    }

    interface MyWorksPresenter : MvpPresenter<MyWorksView> {
        fun onColoringClicked(coloring: ColoringListItem)
    }
}
