package com.vc.gui.views.preference

/**
 * Holds a callback that can be replaced after creation.
 * */
class PermissionPreviewCallback(var callback: () -> Unit)
