/*
 * Requests microphone recording permission on behalf of a fragment. The constructor registers a
 * multiple-permissions launcher with the fragment, so the object must be built before the fragment
 * moves past its created state, as AndroidX requires. requestAudioRecordPermission then launches
 * that launcher for RECORD_AUDIO alone, and hasPermissions reads the current grant through
 * PermissionsManagerDelegate.
 */
package com.prilavel.utils

import android.Manifest
import androidx.fragment.app.Fragment
import com.prilavel.tv.utils.PermissionsManagerDelegate
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry

class AudioPermission(caller: Fragment) {
    private var resultLauncher: ActivityResultLauncher<Array<String>>? = null
    private var activityResultRegistry: ActivityResultRegistry? = null

    init {
        // The permission result is not used here
        resultLauncher = caller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { }
    }

    fun hasPermissions(): Boolean {
        return PermissionsManagerDelegate.hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    companion object {
        const val ACTIVITY_RESULT_AUDIO_REGISTRY_TAG = "ACTIVITY_RESULT_AUDIO_REGISTRY_TAG"
    }

    fun requestAudioRecordPermission() {
        val permissions = arrayListOf<String>()
        permissions.add(Manifest.permission.RECORD_AUDIO)

        // The registered callback is empty, so callers learn the outcome only by calling
        // hasPermissions again.
        resultLauncher?.launch(permissions.toTypedArray())
    }
}
