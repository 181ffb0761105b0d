package com.bralerix.handwriting.model

/** How many characters of each group a handwriting font has drawn. */
data class CompleteCharacterCount(val lowerCount: Int, val upperCount: Int, val numberCount: Int, val specialCount: Int)
