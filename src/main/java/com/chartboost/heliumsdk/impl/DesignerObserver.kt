/*
 * Forwards an Rx Designer stream to a ResultCallback: values go to onSuccess, errors are wrapped
 * as ApiException(e, 0), and the Disposable goes to onSubscribe; completion is ignored.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import io.reactivex.disposables.Disposable

class DesignerObserver(private val callBack: ResultCallback<Designer>) : RxObserver<Designer>() {
    override fun onNext(t: Designer) {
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
