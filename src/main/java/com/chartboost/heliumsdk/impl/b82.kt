package com.chartboost.heliumsdk.impl

/** One unlockable highlight row; rows made while VIP count as unlocked. */
class b82(private val url: String, val label: String) {
    var isUnlocked = false
        private set
    var isLoading = false
        private set
    var isVip = false
        private set

    fun c() = isUnlocked || isVip

    fun e() = url

    fun f(vip: Boolean) {
        isVip = vip
    }

    fun g(loading: Boolean) {
        isLoading = loading
    }

    fun h(unlocked: Boolean) {
        isUnlocked = unlocked
    }

    override fun toString() = "b82(url=$url, label=$label, unlocked=$isUnlocked, vip=$isVip)"
}
