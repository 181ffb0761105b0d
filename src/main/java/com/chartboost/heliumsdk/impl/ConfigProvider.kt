/*
 * Declares a single source of config data, where getConfig may return null.
 */
package com.chartboost.heliumsdk.impl

interface ConfigProvider {
    fun getConfig(): ConfigData?
}
