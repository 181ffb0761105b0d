package com.bralerix.app.ui.limit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.chartboost.heliumsdk.impl.Event

/** Status of the limited-free period: [mode] 1 = limit locked, 3 = limit over time. */
class LimitStatus(val mode: Int)

/** App-wide limited-free state; each change is posted once on [limitStatus]. */
class LimitStatusHolder private constructor() {
    private val status = MutableLiveData<Event<LimitStatus>>()
    val limitStatus: LiveData<Event<LimitStatus>> = status

    /** True while the limit is active: free resources then need an unlock too. */
    var isLimitLocked = false
        private set

    fun update(mode: Int) {
        isLimitLocked = mode == 1
        status.value = Event(LimitStatus(mode))
    }

    companion object {
        val instance = LimitStatusHolder()
    }
}
