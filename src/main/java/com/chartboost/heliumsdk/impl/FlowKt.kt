/*
 * collectInto feeds another flow into this collector after calling ensureActive();
 * collectDiscarding drains a flow and ignores its values; launchIn runs that drain as a Job in
 * scope.
 */
package com.chartboost.heliumsdk.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

public suspend fun <T> FlowCollector<T>.collectInto(flow: Flow<T>) {
    ensureActive()
    flow.collect(this)
}

public suspend fun Flow<*>.collectDiscarding() = collect(FlowCollector<Any?> { })

public fun <T> Flow<T>.launchIn(scope: CoroutineScope): Job =
    scope.launch {
        collectDiscarding()
    }
