/*
 * Extensions that run upstream work on the IO scheduler and deliver results on the Android main
 * thread, for Observable and Completable alike.
 */
package com.pridelor.pixelunicorncoloring.sandbox.keyparts

import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Completable.applySchedulers(): Completable {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
