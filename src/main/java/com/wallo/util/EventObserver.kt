package com.wallo.util

import androidx.lifecycle.Observer
import com.chartboost.heliumsdk.impl.wc1

/** Runs [onEvent] for an event's content only if no one has handled it yet. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<wc1<T>> {
    override fun onChanged(value: wc1<T>) {
        value.b()?.let(onEvent)
    }
}
