package com.chartboost.heliumsdk.impl

/** The one VIP state. Nothing can be bought here, so it stays false unless a test sets it. */
object UserVipManager {
    @Volatile
    var vip = false

    @JvmStatic
    fun isVip() = vip
}
