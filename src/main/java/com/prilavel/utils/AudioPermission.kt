package com.prilavel.utils

import android.Manifest
import androidx.fragment.app.n
import com.prilavel.tv.utils.PermissionsManagerDelegate
import unnamed.h6
import unnamed.k6
import unnamed.p6

class AudioPermission(caller: n) {
    private var resultLauncher: k6<Array<String>>? = null
    private var activityResultRegistry: p6? = null

    /**
     * The result callback is empty, so callers must check hasPermissions again after a request.
     */
    init {
        // The permission result is not used here
        resultLauncher = caller.registerForActivityResult(
            h6()
        ) { }
    }

    fun hasPermissions(): Boolean {
        val permissions = PermissionsManagerDelegate.hasPermission(Manifest.permission.RECORD_AUDIO)
        return permissions
    }

    companion object {
        const val ACTIVITY_RESULT_AUDIO_REGISTRY_TAG = "ACTIVITY_RESULT_AUDIO_REGISTRY_TAG"
    }

    /**
     * A request is sent for RECORD_AUDIO only; nothing happens if the launcher is null.
     */
    fun requestAudioRecordPermission() {
        val permissions = arrayListOf<String>()
        permissions.add(Manifest.permission.RECORD_AUDIO)

        resultLauncher?.a(permissions.toTypedArray())
    }
}
