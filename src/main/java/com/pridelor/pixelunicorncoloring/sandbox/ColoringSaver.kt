/*
 * Saves colorings in the background: publish feeds a subject whose subscriber writes each one on
 * the io scheduler, keeping only the latest under backpressure. saveColoring cancels that stream
 * before a final save and calls back on success or failure. The next publish resubscribes.
 */
package com.pridelor.pixelunicorncoloring.sandbox

import com.pridelor.pixelunicorncoloring.sandbox.keyparts.applySchedulers
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.Coloring
import rx.Subscription
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class ColoringSaver(val repository: ColoringRepository) {
    private val coloringSubject = PublishSubject.create<Coloring>()
    private var subscription: Subscription? = null

    init {
        subscribeToSaves()
    }

    fun publish(coloring: Coloring?) {
        if (coloring != null) {
            // Restores the stream if saveColoring has cancelled it.
            subscribeToSaves()
            coloringSubject.onNext(coloring)
        }
    }

    private fun subscribeToSaves() {
        if (subscription == null)
            subscription = coloringSubject
                .onBackpressureLatest()
                .observeOn(Schedulers.io())
                .subscribeBy({ repository.saveColoring(it) }, { it.printStackTrace() })
    }

    fun saveColoring(coloring: Coloring, onCompleted: () -> Unit) {
        // Cancelled first, so no further published colorings are written through the old stream.
        subscription?.unsubscribe()
        subscription = null

        repository.saveColoringRx(coloring)
            .applySchedulers()
            .subscribeBy({ onCompleted() }, { onCompleted() })
    }
}
