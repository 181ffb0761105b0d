/*
 * A contract for listing locally available sounds; the nullable result allows returning no list.
 */
package com.kika.kikaguide.moduleBussiness.sound

import com.kika.kikaguide.moduleBussiness.sound.model.Sound

interface SoundService {
    fun querySoundsFromLocal(): List<Sound>?
}
