/*
 * Turns an uncaught exception that reaches this handler into a call to the loader's onError,
 * ignoring the exception itself and doing nothing when onError is null.
 */
package com.chartboost.heliumsdk.impl

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoaderExceptionHandler(key: CoroutineContext.Key<*>, private val loader: BoxElementsLoader) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        loader.onError?.invoke()
    }
}
