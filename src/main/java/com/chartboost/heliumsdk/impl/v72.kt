package com.chartboost.heliumsdk.impl

/** The highlight unlock's rewarded placement; [f] preloads it. */
class v72 : yw1("ins_unlock_rv") {
    companion object {
        @JvmField
        val b = v72()
    }
}
