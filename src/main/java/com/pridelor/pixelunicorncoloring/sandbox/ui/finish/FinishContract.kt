/*
 * The view shows, shares and leaves a coloring; the presenter loads it by name and handles back
 * and share clicks.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.finish

import com.pridelor.pixelunicorncoloring.sandbox.base.MvpContract
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring

interface FinishContract {
    interface FinishView: MvpContract.MvpView {
        fun showColoring(coloring: Coloring)
        fun shareColoring(coloring: Coloring)
        fun navigateToMyWorks()
    }

    interface FinishPresenter: MvpContract.MvpPresenter<FinishView> {
        fun loadColoring(name: String)
        fun onBackClicked()
        fun onShareClicked()
    }
}
