package com.prilavel.gui.logic.events

/**
 * Stores the path of the cropped image
 */
class EventImageWasSelectedAndCropped(val imagePath: String?)
