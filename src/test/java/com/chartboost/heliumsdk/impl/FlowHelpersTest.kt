/*
 * Checks the combine, collectInto, collectDiscarding and launchIn helpers defined in this package,
 * not imported. It tests the values and order they give and that an upstream IOException reaches
 * the collector.
 */
package com.chartboost.heliumsdk.impl

import java.io.IOException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Under Robolectric: kotlinx-coroutines-android's error hook reads android.os.Build. */
@RunWith(RobolectricTestRunner::class)
class FlowHelpersTest {
    private val failing = flow { emit(1); throw IOException("boom") }

    @Test
    fun combineGivesLatestPairsAndPropagatesErrors() = runBlocking {
        // Combine pairs each new value with the latest value of the other flow. With these inputs
        // the run expects 1x, 2y, 3y.
        assertEquals(listOf("1x", "2y", "3y"), combine(flowOf(1, 2, 3), flowOf("x", "y")) { a, b -> "$a$b" }.toList())
        val error = runCatching { combine(failing, flowOf("x")) { a, b -> "$a$b" }.toList() }.exceptionOrNull()
        assertTrue(error is IOException)
    }

    @Test
    fun collectIntoDiscardingAndLaunchIn() = runBlocking {
        // collectInto emits every value of the given flow into the outer flow.
        assertEquals(listOf(7, 8), flow { collectInto(flowOf(7, 8)) }.toList())
        flowOf(1, 2).collectDiscarding()
        assertTrue(runCatching { failing.collectDiscarding() }.exceptionOrNull() is IOException)
        val seen = mutableListOf<Int>()
        // join waits for the launched job, so seen is complete before the check.
        flowOf(4, 5).onEach { seen += it }.launchIn(this).join()
        assertEquals(listOf(4, 5), seen)
    }
}
