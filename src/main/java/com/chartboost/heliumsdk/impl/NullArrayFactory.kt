/*
 * A zero-argument function object whose invoke always returns null.
 */
package com.chartboost.heliumsdk.impl

import kotlin.jvm.functions.Function0

internal object NullArrayFactory : Function0<Array<Any?>?> {
    override fun invoke(): Array<Any?>? = null
}
