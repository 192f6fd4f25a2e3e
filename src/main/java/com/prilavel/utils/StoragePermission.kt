/*
 * Runs a callback once the storage or media read permissions for the running API level are held,
 * asking for the missing ones through a RequestMultiplePermissions launcher when needed. The
 * launcher comes from a fragment or from an ActivityResultRegistry under a fixed key. The
 * callback-only constructor leaves it null, so requests from such an instance are dropped.
 * checkPermissionAndInvoke either calls its callback at once or stores it in actionAfterCallback,
 * which the result handler runs only if every requested permission was granted.
 */
package com.prilavel.utils

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.prilavel.tv.utils.PermissionsManagerDelegate

open class StoragePermission {

    private var activityResultRegistry: ActivityResultRegistry? = null
    /**
     * Replaced by each checkPermissionAndInvoke call that has to request, so only the latest
     * pending callback runs.
     */
    var actionAfterCallback: () -> Unit
    /**
     * Null when built with the callback-only constructor or with a null registry.
     */
    private var resultLauncher: ActivityResultLauncher<Array<String>>? = null

    constructor(actionAfterCallback: () -> Unit) {
        this.actionAfterCallback = actionAfterCallback
    }

    /**
     * As with any registerForActivityResult call, this must run before the fragment is started.
     */
    constructor(fragment: Fragment, actionAfterCallback: () -> Unit) : this(actionAfterCallback) {
        resultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            actionAfterPermissionGranted(result)
        }
    }

    constructor(activityResultRegistry: ActivityResultRegistry?, actionAfterCallback: () -> Unit) : this(actionAfterCallback) {
        this.activityResultRegistry = activityResultRegistry
        // Every instance built this way registers under the same ACTIVITY_RESULT_REGISTRY_TAG key.
        resultLauncher = activityResultRegistry?.register(
            ACTIVITY_RESULT_REGISTRY_TAG,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            actionAfterPermissionGranted(result)
        }
    }

    private fun actionAfterPermissionGranted(result: Map<String, Boolean>) {
        var flag = true
        // flag stays true only if every entry was granted. An empty result leaves it true.
        for ((_, value) in result) {
            flag = flag && value
        }

        // If any permission is denied, the callback is skipped and nothing else happens.
        if (flag) {
            actionAfterCallback.invoke()
        }
    }

    /**
     * When the permissions are already held, the given callback runs at once and the stored one is
     * left unchanged.
     */
    fun checkPermissionAndInvoke(actionAfterCallback: () -> Unit) {
        if (!hasPermissions()) {
            this.actionAfterCallback = actionAfterCallback
            requestStoragePermission()
        } else {
            actionAfterCallback.invoke()
        }
    }

    /**
     * Below API 33 (TIRAMISU) both external-storage permissions are needed; from 33 on,
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO take their place.
     */
    fun hasPermissions(): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
            PermissionsManagerDelegate.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_MEDIA_IMAGES) &&
            PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_MEDIA_VIDEO)
        }

    fun requestStoragePermission() {
        // Only permissions not yet held are requested, so the result map names just those.
        val list: MutableList<String> = mutableListOf()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (!PermissionsManagerDelegate.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        else {
            if (!PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                list.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
            if (!PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                list.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        }

        // If all are already held, nothing is launched and no callback is invoked from here.
        if (list.isNotEmpty()) {
            resultLauncher?.launch(list.toTypedArray())
        }
    }

    companion object {

        /**
         * Key for registering the launcher on an ActivityResultRegistry.
         */
        const val ACTIVITY_RESULT_REGISTRY_TAG: String = "ACTIVITY_RESULT_REGISTRY_TAG"
    }
}
