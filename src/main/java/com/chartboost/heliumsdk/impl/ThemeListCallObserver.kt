/*
 * Relays an Rx ThemeList stream to a ResultCallback: each list goes to onSuccess, failures become
 * ApiException(e, 0), the Disposable goes to onSubscribe, and completion is dropped.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import io.reactivex.disposables.Disposable

class ThemeListCallObserver(private val callBack: ResultCallback<ThemeList>) : RxObserver<ThemeList>() {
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
