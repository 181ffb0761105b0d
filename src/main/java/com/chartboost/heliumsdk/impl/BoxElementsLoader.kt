package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import androidx.collection.ArrayMap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.wallo.jbox2d.BoxElements
import com.wallo.jbox2d.model.BitmapElement
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The loader for loading box elements.
 *
 * @property context The [Context] to use for image loading.
 * @property onLoaded The callback to invoke when all elements are loaded.
 * @property onError The callback to invoke when an error occurs.
 */
internal class BoxElementsLoader(
    private val context: Context,
    private val onLoaded: (bg: Bitmap, elements: List<BitmapElement>) -> Unit,
    internal val onError: (() -> Unit)?
) {

    /**
     * Shared by every load() call so cancel() stops all of them. Once cancelled, later load()
     * calls start in a cancelled scope and never run.
     */
    private val job = SupervisorJob()

    private val exceptionHandler = LoaderExceptionHandler(CoroutineExceptionHandler, this)

    /**
     * Held so cancel() can abort Glide requests whose blocking get() ignores coroutine
     * cancellation. Decodes add to it from IO threads, so it is synchronized.
     */
    private val futures: MutableList<FutureTarget<Bitmap>?> = Collections.synchronizedList(ArrayList())

    private suspend fun decodeImage(url: String): Bitmap {
        return withContext(Dispatchers.IO) {
            // Skipping the memory cache keeps these bitmaps out of Glide's shared cache. Originals
            // replaced by scaled copies are recycled below.
            val future = Glide.with(context).asBitmap().load(url).skipMemoryCache(true).submit().also {
                futures.add(it)
            }
            // get() blocks the thread, which is why this runs on the IO dispatcher.
            future.get()
        }
    }


    fun cancel() {
        if (job.isActive) {
            job.cancel()
        }
        synchronized(futures) {
            futures.forEach {
                it?.cancel(true)
            }
            futures.clear()
        }
    }

    fun load( boxElements: BoxElements) {
        val bgUrl = boxElements.bgUrl
        val elements = boxElements.elements
        // Scale relative to density 2. At density 3.0 the ratio is 1.5, so a 200x100 bitmap
        // becomes 300x150. At density 2.0 nothing is scaled.
        val ratio = Resources.getSystem().displayMetrics.density / 2f
        CoroutineScope(Dispatchers.Main + job + exceptionHandler).launch {
            val requests = ArrayMap<String, Deferred<Bitmap?>>()
            // All decodes start before any is awaited, so downloads run concurrently.
            requests[bgUrl] = async { decodeImage(bgUrl) }
            elements.forEach {
                val url = it.url
                requests[url] = async { decodeImage(url) }
            }
            val bitmapElements = ArrayList<BitmapElement>()
            // Each URL is scaled once; elements that share it share the scaled bitmap.
            val scaled = ArrayMap<String, Bitmap>()
            // A CancellationException is ignored by the exception handler. Neither onLoaded nor
            // onError runs in that case.
            val bgBitmap = requests[bgUrl]?.await() ?: throw CancellationException()
            elements.forEach {
                val finalBitmap = scaled.getOrPut(it.url) {
                    val bitmap = requests[it.url]?.await() ?: throw CancellationException()
                    if (ratio != 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true).apply {
                        // createScaledBitmap can return the same bitmap when the size is unchanged.
                        // Recycling it then would destroy the result. Otherwise no element needs the
                        // original any more, unless it is also the background.
                        if (this != bitmap && it.url != bgUrl) {
                            bitmap.recycle()
                        }
                    } else bitmap
                }
                bitmapElements.add(BitmapElement(finalBitmap, it.density, it.shape == 1))
            }
            // Runs on the main dispatcher.
            onLoaded(bgBitmap, bitmapElements)
        }
    }
}
