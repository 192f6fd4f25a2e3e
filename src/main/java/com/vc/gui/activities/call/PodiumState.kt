package com.vc.gui.activities.call

/**
 * Sealed, so states can be declared only in this package module.
 */
internal sealed class PodiumState(){
}
