/*
 * Small helpers for the ad module: a mutable debug flag, an installed-package check, the device's
 * Android ID and an MD5 hex digest, plus plain classes with no members.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import java.security.MessageDigest

fun interface AdInitListener {
    fun onComplete()
}

object BuildConfigFlags {
    /** This build has no DEV flavour. */
    const val DEV = false
}

class AdSettings(val debug: Boolean)

/** The ad module's one debug flag. */
object DebugSwitch {
    /**
     * Volatile, so a flag set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var debug = false

    fun setDebug(enabled: Boolean) {
        debug = enabled
    }

    fun isDebug() = debug
}

object PackageChecker {
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false.
     */
    fun isInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

object DeviceIdProvider {
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Each of the 16 digest bytes is formatted as two hex digits, giving 32 characters.
 */
object Md5Util {
    /** Lower-case hex MD5 of the UTF-8 bytes. */
    fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

open class ErrorBase(val code: Int)

class ConfigData

class PrimaryConfig

class SecondaryConfig
