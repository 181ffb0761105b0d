/*
 * Bridges a collector-and-transform call onto kotlinx's public combine over the given flows. Its
 * identity transform makes each update the array of latest values, which goes with the collector,
 * cast to FlowCollector<Any?>, to transform.
 */
package com.chartboost.heliumsdk.impl

import kotlin.jvm.functions.Function0
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/** Hands on to kotlinx's public `combine`, which gives each update its own array. */
internal object FlowCombiner {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    suspend fun <R, T> combineInternal(
        collector: FlowCollector<R>,
        flows: Array<out Flow<T>>,
        arrayFactory: Function0<Array<T?>>,
        transform: suspend (FlowCollector<Any?>, Array<out Any?>) -> Unit,
    ) = combine<Any?, Array<Any?>>(flows.asList()) { it }
        .collect { transform(collector as FlowCollector<Any?>, it) }
}

/**
 * Throws CancellationException when the current coroutine is no longer active.
 */
internal suspend fun FlowCollector<*>.ensureActive() = currentCoroutineContext().ensureActive()
