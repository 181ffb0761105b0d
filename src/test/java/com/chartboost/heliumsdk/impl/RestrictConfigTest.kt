/*
 * Checks that RestrictConfig exposes its three constructor values under other names and compares
 * by value.
 */
package com.chartboost.heliumsdk.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class RestrictConfigTest {
    @Test
    fun mapsFieldsAndComparesByValue() {
        val config = RestrictConfig(probAuto = 5, probManual = 60, limitCount = 3)
        // probAuto becomes offset, probManual becomes prob and limitCount becomes limit; the
        // defaults are 0, 100 and 0.
        assertEquals(listOf(3, 5, 60), listOf(config.limit, config.offset, config.prob))
        assertEquals(RestrictConfig(5, 60, 3), config)
        assertEquals(RestrictConfig(5, 60, 3).hashCode(), config.hashCode())
        assertNotEquals(RestrictConfig(5, 60, 4), config)
        assertEquals(RestrictConfig(0, 100, 0), RestrictConfig())
    }
}
