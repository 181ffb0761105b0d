/*
 * Keeps button effect files in one folder under the app's files directory and unpacks a downloaded
 * effect zip into a folder named after the effect. unzip runs on the IO dispatcher and returns
 * true only when at least one file was written.
 */
package com.chartboost.heliumsdk.impl

import android.app.Application
import android.content.Context
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Button effect files under `files/button_effect`. */
class ButtonEffectFiles {
    /** The effect's file or folder [name], whether or not it exists. */
    fun file(context: Context, name: String) = File(File(context.filesDir, "button_effect"), name)

    /** Unpacks `<name>.zip` into the folder `<name>` and deletes the zip; false on failure. */
    suspend fun unzip(context: Application, item: ButtonEffectItem): Boolean = withContext(Dispatchers.IO) {
        val zip = file(context, item.name + ".zip")
        val dir = file(context, item.name)
        try {
            // Clearing the old folder first keeps files from an earlier unpack from mixing with
            // the new ones.
            dir.deleteRecursively()
            var count = 0
            ZipInputStream(zip.inputStream()).use { input ->
                while (true) {
                    val entry = input.nextEntry ?: break
                    val out = File(dir, entry.name)
                    // An entry whose resolved path falls outside the target folder, for example a
                    // name starting with ../, ends the unpack with false.
                    if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return@withContext false
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { input.copyTo(it) }
                        count++
                    }
                }
            }
            // A zip that holds only folders writes 0 files and so gives false.
            count > 0
        } catch (e: Exception) {
            false
        } finally {
            // Runs on every exit, including the early false return and any error.
            zip.delete()
        }
    }
}
