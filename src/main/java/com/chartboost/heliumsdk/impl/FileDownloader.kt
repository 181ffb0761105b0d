/*
 * Streams an HTTP response into a file on the IO dispatcher and turns every outcome into a
 * Boolean. An inner finally disconnects on each path, even the early non-200 return. The outer
 * catch maps any exception to false after deleting the target. Progress comes once per buffer
 * read, as a percentage of the declared length.
 */
package com.chartboost.heliumsdk.impl

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** File download. */
object FileDownloader {
    /**
     * Downloads [url] into [target] on the IO dispatcher, reporting 0..100 to [onProgress] when the
     * size is known. False on any failure, with no partial file left.
     */
    suspend fun download(url: String, target: File, onProgress: ((Int) -> Unit)? = null): Boolean =
        withContext(Dispatchers.IO) {
            try {
                target.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Returns before the output stream is opened, so a non-200 answer writes
                    // nothing to the target.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return@withContext false
                    val total = connection.contentLengthLong
                    connection.inputStream.use { input ->
                        target.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                output.write(buffer, 0, count)
                                done += count
                                // Skipped when the length is unknown (-1). With total 20000, after
                                // 8192 bytes this reports 8192*100/20000 = 40, and Long math keeps
                                // done*100 from overflowing Int.
                                if (total > 0) onProgress?.invoke((done * 100 / total).toInt())
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                true
            } catch (e: Exception) {
                target.delete()
                false
            }
        }
}
