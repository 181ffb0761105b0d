/*
 * Pairs a Sound with its Lock, as built from DIY resource items.
 */
package com.quaberia.diy.theme.res.sound.model

import com.bralerix.app.data.model.common.Lock
import com.kika.kikaguide.moduleBussiness.sound.model.Sound

class DiySoundItem(val sound: Sound, val lock: Lock)
