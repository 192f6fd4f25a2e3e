package com.prilavel.model.audio_player

/**
 * Интерфейс бизнес логики для управления воспроизведением аудио сообщений
 * */
interface PlaybackMediator {
    /**
     * Attaches a UI so that it receives the state, speed, position and active-state callbacks
     * below; unBindUiComponent detaches it.
     */
    fun bindUiComponent(ui: AudioPlayerUi)
    fun unBindUiComponent(ui: AudioPlayerUi)

    /**
     * Вызов смены позиции воспроизведения
     * */
    fun onPositionChange(position: Long, duration: Long)

    /**
     * Вызов изменения состояния воспроизведения
     * */
    fun onStateChanged(state: PlaybackState)

    /**
     * Вызов изменения скорости воспроизведения
     * */
    fun onSpeedChange(speed: Float)

    /**
     * Вызов изменения статуса активности воспроизведения
     * @param isActive true, если данный проигрыватель активен. В противном случае - false
     * */
    fun onActiveStateChange(isActive:Boolean)
}
