/*
 * Generic attach/detach contract between a presenter and its marker view type.
 */
package com.pridelor.pixelunicorncoloring.sandbox.base

interface MvpContract {
    interface MvpPresenter<V: MvpView> {
        fun attach(view: V)
        fun detach()
    }
    interface MvpView {}
}
