/*
 * Holds the attached view, null outside attach/detach, so presenters must reach it with safe
 * calls.
 */
package com.pridelor.pixelunicorncoloring.sandbox.base

abstract class BasePresenter<V: MvpContract.MvpView> : MvpContract.MvpPresenter<V> {
    var view: V? = null
        private set

    override fun attach(view: V) {
        this.view = view
    }

    override fun detach() {
        this.view = null
    }
}
