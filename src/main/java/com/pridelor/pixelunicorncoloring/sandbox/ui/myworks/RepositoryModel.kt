/*
 * Fulfils the presenter's model contract by passing the coloring load straight through to the
 * shared ColoringRepository, unchanged.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks

import com.pridelor.pixelunicorncoloring.sandbox.ColoringRepository
import rx.Observable

class RepositoryModel(
        private val repository: ColoringRepository
) : MyWorksContract.ColoringsModel {
    override fun loadColorings(): Observable<List<Coloring>> {
        return repository.loadColorings()
    }
}
