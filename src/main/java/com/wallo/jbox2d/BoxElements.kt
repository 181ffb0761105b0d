package com.wallo.jbox2d

import com.wallo.jbox2d.model.BoxElement

/** A background and the elements that move over it. */
data class BoxElements(val bgUrl: String, val elements: List<BoxElement>)
