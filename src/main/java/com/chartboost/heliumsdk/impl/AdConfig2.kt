/*
 * Holds primary and secondary ad settings with enabled and cached flags; getEmpty returns one
 * shared, disabled instance with both configs null.
 */
package com.chartboost.heliumsdk.impl

class AdConfig2(
    val primary: PrimaryConfig?,
    val secondary: SecondaryConfig?,
    val isEnabled: Boolean,
    val isCached: Boolean = false,
) {

    companion object {

        private val EMPTY = AdConfig2(
            primary = null,
            secondary = null,
            isEnabled = false,
            isCached = false,
        )

        fun getEmpty() = EMPTY
    }
}
