/*
 * Immutable value holding three Ints that are compared, hashed and printed field by field; the
 * public getters expose them under other names: offset is probAuto, prob is probManual, and limit
 * is limitCount.
 */
package com.chartboost.heliumsdk.impl

class RestrictConfig(
    private val probAuto: Int = 0,
    private val probManual: Int = 100,
    private val limitCount: Int = 0,
) {
    val limit: Int
        get() = limitCount
    val offset: Int
        get() = probAuto
    val prob: Int
        get() = probManual

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestrictConfig) return false

        if (probAuto != other.probAuto) return false
        if (probManual != other.probManual) return false
        if (limitCount != other.limitCount) return false

        return true
    }

    /**
     * With the defaults (0, 100, 0): start at 0, then 31*0+100 = 100, then 31*100+0 = 3100.
     */
    override fun hashCode(): Int {
        var result = probAuto
        result = 31 * result + probManual
        result = 31 * result + limitCount
        return result
    }

    override fun toString(): String =
        "RestrictConfig(offset=$probAuto, prob=$probManual, limit=$limitCount)"

}
