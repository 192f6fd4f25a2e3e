/*
 * Names the two image sources: picking from the library or taking a photo.
 */
package com.prilavel.gui.logic

enum class TypeOfImage { FROM_LIBRARY, TAKE_PHOTO }
