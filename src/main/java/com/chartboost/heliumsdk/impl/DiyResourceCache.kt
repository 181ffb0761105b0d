package com.chartboost.heliumsdk.impl

import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/** The latest DIY resource lists, for the other DIY screens. */
object DiyResourceCache {
    var effects: List<ButtonEffectItem> = emptyList()
    var sounds: List<DiySoundItem> = emptyList()
}
