/*
 * Decides once per process whether the device looks rooted and caches that answer. It runs four
 * probes in order and stops at the first hit: fixed su paths plus each PATH directory, installed
 * packages from a fixed list, "test-keys" in the build tags, and a /system, /vendor or /product
 * mount listed read-write in /proc/mounts. canUseApp lets a rooted device through only when
 * FSM.GetProperty("root_set") returns something other than "1".
 */
package com.prilavel.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.vc.jnilib.FSM
import java.io.File

object RootDetector {

    // Result of the first check, reused for the rest of the process lifetime
    private var isRootedCached: Boolean? = null

    private val suPaths = arrayOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/system_ext/bin/su",
        "/vendor/bin/su",
        "/product/bin/su",
        "/sbin/su",
        "/su/bin/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/data/local/su"
    )

    private val rootPackages = arrayOf(
        "com.topjohnwu.magisk",
        "io.github.vvb2060.magisk",
        "me.weishu.kernelsu",
        "me.bmax.apatch",
        "eu.chainfire.supersu",
        "com.noshufou.android.su",
        "com.koushikdutta.superuser",
    )

    fun isRooted(context: Context): Boolean {
        isRootedCached?.let { return it }
        // || short-circuits, so a probe runs only if the ones before it found nothing; a false
        // result is cached too, so a package installed later goes unseen until the process
        // restarts.
        val isRooted = hasSuBinary() || hasRootApp(context) || hasTestKeys() || hasWritableSystem()
        isRootedCached = isRooted
        return isRooted
    }

    /**
     * Unrooted devices are always allowed; rooted ones are allowed unless the property equals "1".
     */
    fun canUseApp(context: Context) =
        if (isRooted(context)) FSM.GetProperty("root_set") != "1" else true

    /**
     * True only for a rooted device that the property still lets through.
     */
    fun isRootedAndCanUse(context: Context) =
        isRooted(context) && canUseApp(context)

    private fun hasRootApp(context: Context): Boolean {
        val pm = context.packageManager
        return rootPackages.any { pkg ->
            try {
                // API 33 and later take the PackageInfoFlags overload, and older levels the
                // int-flags one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0L))
                } else {
                    @Suppress("DEPRECATION")
                    pm.getPackageInfo(pkg, 0)
                }
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    /**
     * If PATH is unset the safe-call chain yields null, and "== true" turns that into false.
     */
    private fun hasSuBinary(): Boolean =
        suPaths.any { File(it).exists() } || System.getenv("PATH")?.split(File.pathSeparator)
            ?.any { File(it, "su").exists() } == true

    private fun hasTestKeys(): Boolean =
        android.os.Build.TAGS?.contains("test-keys") == true

    private fun hasWritableSystem(): Boolean {
        return try {
            val mounts = File("/proc/mounts").readLines()
            // Each /proc/mounts line reads "device mountpoint fstype options ...", so " /system "
            // matches the mount-point field and " rw," the start of options, e.g. "/dev/block/dm-0
            // /system ext4 rw,seclabel 0 0".
            mounts.any { line ->
                (line.contains(" /system ") || line.contains(" /vendor ") || line.contains(" /product ")) &&
                        line.contains(" rw,")
            }
        } catch (_: Exception) {
            false
        }
    }
}
