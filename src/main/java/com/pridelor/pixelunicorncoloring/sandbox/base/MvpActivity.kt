/*
 * Base activity that builds its presenter in onCreate, attaches itself as the view in onStart and
 * detaches in onStop, so presenter callbacks reach it only while it is started. Subclasses must
 * implement V themselves, because the unchecked cast does not check it.
 */
package com.pridelor.pixelunicorncoloring.sandbox.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

abstract class MvpActivity<V: MvpContract.MvpView> : AppCompatActivity(), MvpContract.MvpView {
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onStart() {
        super.onStart()
        @Suppress("UNCHECKED_CAST")
        providePresenter().attach(this as V)
    }

    override fun onStop() {
        super.onStop()
        providePresenter().detach()
    }

    protected abstract fun initPresenter()

    protected abstract fun providePresenter(): MvpContract.MvpPresenter<V>

    /**
     * Each id is looked up once and reused; the cache is never cleared, so it goes stale if
     * setContentView runs again.
     */
    open fun findViewCached(id: Int) : View?{
        if (viewCache == null) viewCache = HashMap()

        return viewCache!!.getOrPut(id, { findViewById(id) })
    }

}
