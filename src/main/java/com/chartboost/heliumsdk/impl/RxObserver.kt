package com.chartboost.heliumsdk.impl

import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class RxObserver<T> : Observer<T>

/** The outcome of a server call, for UI code. */
interface ResultCallback<T> {
    fun onSuccess(t: T)
    fun onError(e: ApiException)
    fun onSubscribe(d: Disposable)
}

class ApiException(e: Throwable, val code: Int) : Exception(e.message, e)

object RxSchedulers {
    /** Work on the IO scheduler, results on the main thread. */
    fun <T> ioMain() = ObservableTransformer<T, T> {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
