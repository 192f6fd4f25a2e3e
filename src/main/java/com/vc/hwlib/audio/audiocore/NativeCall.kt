/*
 * Marker kept only in source, used on reserveSignals; it has no effect at run time.
 */
package com.vc.hwlib.audio.audiocore

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class NativeCall
