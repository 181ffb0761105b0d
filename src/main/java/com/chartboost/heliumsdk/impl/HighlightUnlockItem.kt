package com.chartboost.heliumsdk.impl

/** One unlockable highlight row; rows made while VIP count as unlocked. */
class HighlightUnlockItem(val url: String, val label: String) {
    var isUnlocked = false
    var isLoading = false
    var isVip = false

    fun isUnlockedOrVip() = isUnlocked || isVip

    override fun toString() = "HighlightUnlockItem(url=$url, label=$label, unlocked=$isUnlocked, vip=$isVip)"
}
