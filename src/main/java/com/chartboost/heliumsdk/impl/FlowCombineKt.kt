/*
 * Combines two flows by passing both to FlowCombiner.combineInternal, together with a callback
 * that casts values[0] and values[1] back to T1 and T2 and emits the result of transform to the
 * collector. The array factory passed along is NullArrayFactory, cast to the needed type.
 */
package com.chartboost.heliumsdk.impl

import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public fun <T1, T2, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            FlowCombiner.combineInternal(collector, arrayOf(flow, flow2), getEmptyArrayFunction<Any?>()) {
                collector: FlowCollector<Any?>, values: Array<out Any?> ->
                val p1 = values[0]
                val p2 = values[1]
                collector.emit(transform(p1 as T1, p2 as T2))
            }
        }
    }
}

internal fun <T> getEmptyArrayFunction(): Function0<Array<T?>> {
    return createEmptyArrayFunction()
}

/**
 * The cast is unchecked, and the factory returns null whatever T is.
 */
private fun <T> createEmptyArrayFunction(): Function0<Array<T?>> {
    @Suppress("UNCHECKED_CAST")
    return NullArrayFactory as Function0<Array<T?>>
}
