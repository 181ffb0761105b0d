package com.chartboost.heliumsdk.impl

/** The one VIP state. Nothing can be bought here, so it stays false unless a test sets it. */
object UserVipManager {
    @Volatile
    var vip = false

    fun isVip() = vip
}

class th5 {
    fun k() = UserVipManager.isVip()

    companion object {
        @JvmField
        val a_4 = th5()
    }
}

class x7 {
    fun m() = UserVipManager.isVip()

    companion object {
        private val INSTANCE = x7()

        @JvmStatic
        fun b() = INSTANCE
    }
}
