/*
 * Bridges an Rx EmptyBean stream to a ResultCallback: each value goes to onSuccess, errors become
 * ApiException(e, 0), and the Disposable is handed to onSubscribe; onComplete does nothing.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.EmptyBean
import io.reactivex.disposables.Disposable

class EmptyBeanObserver(private val callBack: ResultCallback<EmptyBean>) : RxObserver<EmptyBean>() {
    override fun onNext(t: EmptyBean) {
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
