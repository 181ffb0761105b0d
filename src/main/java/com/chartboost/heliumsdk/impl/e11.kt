package com.chartboost.heliumsdk.impl

import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/** The latest DIY resource lists, for the other DIY screens. */
object e11 {
    var effects: List<ButtonEffectItem> = emptyList()
        private set
    var sounds: List<DiySoundItem> = emptyList()
        private set

    fun t(items: List<ButtonEffectItem>) {
        effects = items
    }

    fun v(items: List<DiySoundItem>) {
        sounds = items
    }
}
