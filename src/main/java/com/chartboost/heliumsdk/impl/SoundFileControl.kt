package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sound file control. */
class SoundFileControl {
    /** Checks the downloaded file is a sound (RIFF/Ogg/MP3 header); a bad file is deleted. */
    suspend fun verify(item: Sound): Boolean = withContext(Dispatchers.IO) {
        val file = File(DownloadedSounds.filePath(item))
        val head = ByteArray(4)
        try { file.inputStream().use { it.read(head) } } catch (e: Exception) {}
        val magic = String(head, Charsets.ISO_8859_1)
        (magic == "RIFF" || magic == "OggS" || magic.startsWith("ID3")).also { if (!it) file.delete() }
    }

    /** Records the sound as downloaded, so `DownloadedSounds.list()` lists it. */
    fun record(item: Sound) = DownloadedSounds.record(item)
}
