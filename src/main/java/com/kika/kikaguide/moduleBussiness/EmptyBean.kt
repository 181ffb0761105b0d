package com.kika.kikaguide.moduleBussiness

/** A response with no content. */
class EmptyBean
