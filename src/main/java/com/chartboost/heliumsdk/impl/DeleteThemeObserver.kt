/*
 * Subscribes to an EmptyBean stream and discards every event, errors included, so the request's
 * outcome is never seen.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.EmptyBean
import io.reactivex.disposables.Disposable

class DeleteThemeObserver : RxObserver<EmptyBean>() {
    override fun onNext(t: EmptyBean) {
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: Disposable) {
    }
}
