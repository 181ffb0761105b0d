/*
 * Passes an Rx ThemeList stream to a ResultCallback: values go to onSuccess, errors are wrapped as
 * ApiException(e, 0), and the Disposable goes to onSubscribe; onComplete is empty.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import io.reactivex.disposables.Disposable

class ThemeListObserver(private val callBack: ResultCallback<ThemeList>) : RxObserver<ThemeList>() {
    override fun onNext(t: ThemeList) {
        this.callBack.onSuccess(t)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        this.callBack.onError(ApiException(e, 0))
    }

    override fun onSubscribe(d: Disposable) {
        this.callBack.onSubscribe(d)
    }

}
