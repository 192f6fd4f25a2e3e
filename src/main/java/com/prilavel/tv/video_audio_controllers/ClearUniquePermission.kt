package com.prilavel.tv.video_audio_controllers

// Emits the permission and, once it was accepted by the flow, drops it from the pending set
internal fun clearUniquePermission(permission: String) {
    // If the flow rejects the value, the permission stays in the set.
    if (TvVideoAudioController._permissionFlow.tryEmit(permission)) TvVideoAudioController.uniquePermissions.remove(
        permission
    )
}
