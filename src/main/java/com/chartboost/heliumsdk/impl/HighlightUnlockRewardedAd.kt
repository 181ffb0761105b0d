package com.chartboost.heliumsdk.impl

/** The highlight unlock's rewarded placement. */
object HighlightUnlockRewardedAd : RewardedAdPlacement("ins_unlock_rv")
