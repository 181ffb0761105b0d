package com.wallo.jbox2d.model

import android.graphics.Bitmap

/** An element to load: [shape] 1 is a circle. */
data class BoxElement(val url: String, val density: Float, val shape: Int)

/** A loaded element. */
class BitmapElement(val bitmap: Bitmap, val density: Float, val isCircle: Boolean)
