/*
 * Loads the named coloring on the IO scheduler, keeps it for sharing and shows it on the main
 * thread if a view is attached. Back and share clicks are passed straight to the attached view.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.finish

import com.pridelor.pixelunicorncoloring.sandbox.ColoringRepository
import com.pridelor.pixelunicorncoloring.sandbox.base.BasePresenter
import com.pridelor.pixelunicorncoloring.sandbox.keyparts.applySchedulers
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring

class FinishPresenterImpl(private val repository: ColoringRepository) : BasePresenter<FinishContract.FinishView>(),
        FinishContract.FinishPresenter {

    /**
     * Set only after a successful load. onShareClicked before that shares nothing.
     */
    lateinit var coloring: Coloring

    override fun loadColoring(name: String) {
        // Failures are only printed: the view gets no error callback and coloring stays unset.
        repository.loadColoring(name, false).applySchedulers().subscribe({
            coloring = it
            view?.showColoring(it)
        }, { it.printStackTrace() })
    }

    override fun onBackClicked() {
        view?.navigateToMyWorks()
    }

    override fun onShareClicked() {
        if (::coloring.isInitialized) view?.shareColoring(coloring)
    }
}
