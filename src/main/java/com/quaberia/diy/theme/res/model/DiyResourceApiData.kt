/*
 * Turns a DIY resource list from the server into app models. getAllItems flattens the sections
 * into one item list, which then converts into button-effect items or sound items, each keeping
 * the raw lock value in a Lock.
 */
package com.quaberia.diy.theme.res.model

import com.bralerix.app.data.model.common.Lock
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/** A DIY resource list from the server (snake_case JSON). */
class DiyResourceApiData(val sections: List<DiyResourceSection> = emptyList())

class DiyResourceSection(val key: String = "", val items: List<DiyResourceItem>? = null)

/** [lock]: 0 free, 1 locked. */
class DiyResourceItem(
    val name: String = "",
    val title: String = "",
    val type: Int = 0,
    val lock: Int = 0,
    val downloadUrl: String = "",
    val categoryId: Int = 0,
    val dynamicId: Int = 0
)

/**
 * Keeps section order; a section with null items adds nothing.
 */
fun List<DiyResourceSection>.getAllItems(): List<DiyResourceItem> = flatMap { it.items.orEmpty() }

fun List<DiyResourceItem>.toDiyButtonEffectList(): List<ButtonEffectItem> = map {
    ButtonEffectItem().apply {
        name = it.name
        downloadUrl = it.downloadUrl
        categoryId = it.categoryId
        dynamicId = it.dynamicId
        // Only lock 0 counts as free, so lock 1 or any other value is not free, while itemLock
        // keeps the raw value.
        isFree = it.lock == 0
        itemLock = Lock(it.lock)
    }
}

/**
 * Category and dynamic ids are dropped here, and the download URL becomes the Sound's
 * download_url.
 */
fun List<DiyResourceItem>.toDiySoundList(): List<DiySoundItem> =
    map { DiySoundItem(Sound(it.name, it.title, it.type, it.downloadUrl), Lock(it.lock)) }
