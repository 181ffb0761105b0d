package com.bralerix.app.data.model.common

/** A resource's lock state: type 0 is free, 1 is locked. */
class Lock(val type: Int)
