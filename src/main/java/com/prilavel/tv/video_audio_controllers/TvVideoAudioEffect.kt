package com.prilavel.tv.video_audio_controllers

/**
 * Эффекты, которые редьюсер возвращает вместе с новым состоянием.
 */
sealed interface TvVideoAudioEffect {
    /** Выполнить SetCamState и указать предпочтение */
    data class SetCamAndPreferenceState(val isOff: Boolean) : TvVideoAudioEffect

    /** Только указать предпочтение камеры */
    data class SetCamPreference(val isOff: Boolean) : TvVideoAudioEffect

    /** Запросить пермишен */
    data class RequestPermission(val permission: String) : TvVideoAudioEffect

    /** Включить/выключить камеру */
    data class SetCamState(val isOff: Boolean) : TvVideoAudioEffect

    /** Включить/выключить микрофон */
    data class SetMicState(val isOff: Boolean) : TvVideoAudioEffect

    /** Включить/выключить микрофон и зажечь светодиод */
    data class SetMicPreferenceAndLedState(val isOff: Boolean) : TvVideoAudioEffect

    /** Включить/выключить динамик */
    data class SetDynamicState(val isOff: Boolean) : TvVideoAudioEffect

    /** Сохранить индекс камеры на постоянку */
    data class SaveCameraIndex(val index: Int) : TvVideoAudioEffect

    /** Переключить камеру */
    data object SwitchCamera : TvVideoAudioEffect
}
