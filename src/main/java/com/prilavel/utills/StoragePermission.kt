/*
 * Checks and requests the storage permissions that match the Android version, then runs a
 * caller-supplied action once a request comes back fully granted. Below Android 13 it uses
 * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, and from 13 on it uses READ_MEDIA_IMAGES and
 * READ_MEDIA_VIDEO. The request launcher comes from either a fragment or an
 * ActivityResultRegistry, and both result paths end in the same grant check.
 * requestStoragePermission asks only for permissions not yet held. When all are held, no request
 * is made and the action does not run, so callers check hasPermissions for that case.
 */
package com.prilavel.utills

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.prilavel.tv.utils.PermissionsManagerDelegate

class StoragePermission {

    private var resultLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Read only when a result arrives, so replacing it before then changes which action runs.
     */
    var actionAfterCallback: () -> Unit
    private var activityResultRegistry: ActivityResultRegistry? = null

    /**
     * Leaves resultLauncher null, so an instance built with only this constructor requests nothing
     * in requestStoragePermission.
     */
    constructor(actionAfterCallback: () -> Unit) {
        this.actionAfterCallback = actionAfterCallback
    }

    constructor(fragment: Fragment, actionAfterCallback: () -> Unit) : this(actionAfterCallback) {
        resultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            onPermissionResult(it)
        }
    }

    constructor(activityResultRegistry: ActivityResultRegistry?, actionAfterCallback: () -> Unit) : this(actionAfterCallback) {
        this.activityResultRegistry = activityResultRegistry
        // A null registry leaves the launcher null. The key is fixed, so every instance
        // registering on the same registry uses the same key.
        resultLauncher = activityResultRegistry?.register(
            ACTIVITY_RESULT_REGISTRY_TAG,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            onPermissionResultCallback(result)
        }
    }

    private fun actionAfterPermissionGranted(result: Map<String, Boolean>) {
        // The action runs only if every permission in the map is granted; an empty map counts as
        // granted.
        var isGrant = true
        for (entry in result.entries) {
            // Example: {READ_MEDIA_IMAGES=true, READ_MEDIA_VIDEO=false} ends as false and the
            // action is skipped. The map holds only the permissions that were actually requested.
            isGrant = isGrant && entry.value
        }

        if (isGrant) {
            actionAfterCallback()
        }
    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        actionAfterPermissionGranted(result)
    }

    private fun onPermissionResultCallback(result: Map<String, Boolean>) {
        actionAfterPermissionGranted(result)
    }

    fun hasPermissions(): Boolean =
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
           isPermissionForAndroid11And12Granted()
        } else {
            isPermissionForAndroid13Granted()
        }

    private fun isPermissionForAndroid13Granted() =
        PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_MEDIA_IMAGES) &&
                PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_MEDIA_VIDEO)

    private fun isPermissionForAndroid11And12Granted() =
        PermissionsManagerDelegate.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionsManagerDelegate.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** In this method you should check every permission */
    fun requestStoragePermission() {
        val permissions: MutableList<String> = mutableListOf()
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            permissions.addPermission(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.addPermission(Manifest.permission.READ_MEDIA_VIDEO)
        }

        if (permissions.isNotEmpty()) {
            resultLauncher?.launch(permissions.toTypedArray())
        }
    }

    // Adds the permission only if it has not been granted yet
    private fun MutableList<String>.addPermission(permission: String) {
        if (!PermissionsManagerDelegate.hasPermission(permission)) {
            add(permission)
        }
    }

    companion object {
        const val ACTIVITY_RESULT_REGISTRY_TAG = "ACTIVITY_RESULT_REGISTRY_TAG"
    }
}
