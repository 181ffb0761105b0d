package com.wallo.util

import androidx.lifecycle.Observer
import com.chartboost.heliumsdk.impl.Event

/** Runs [onEvent] for an event's content only if no one has handled it yet. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
