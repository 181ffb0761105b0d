/*
 * Creates AdManager's background scope on the Default dispatcher with a SupervisorJob, so one
 * failing child coroutine does not cancel the others.
 */
package com.chartboost.heliumsdk.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object ScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.Default + SupervisorJob())
    }
}
