package com.quaberia.diy.theme.res.effect

import com.bralerix.app.data.model.common.Lock
import java.io.File

/** A key-press effect: a zip unpacked to the folder [localFile]. */
class ButtonEffectItem {
    var name: String = ""
    var categoryId: Int = 0
    var dynamicId: Int = 0
    var isFree: Boolean = false
    var itemLock: Lock = Lock(1)
    var localFile: File? = null
    var downloadUrl: String = ""
}
