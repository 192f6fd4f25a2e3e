package com.prilavel.model.audio_player

/**
 * Интерфейс описывающий элемент отображающий состояние аудио сообщения
 * */
interface AudioPlayerUi {
    /**
     * Shows a titled message to the user, separate from the playback state callbacks.
     */
    fun showMessage(title: String, message: String)
    /**
     * Действие при нажатии на кнопку воспроизведения/паузы
     * */
    var actionPlay: (() -> Unit)?

    /**
     * Действие при смене позиции воспроизведения
     * */
    var actionSeekTo: ((Long) -> Unit)?

    /**
     * Действие при нажатии на кнопку отмены (Удалить сообщение)
     * */
    var actionCancel: (() -> Unit)?

    /**
     * Действие при нажатии на кнопку смены скорости
     * */
    var actionChangeSpeed: ((Float) -> Unit)?

    /**
     * Действие при нажатии на кнопку информации
     * */
    var actionInfo: (() -> AudioMessageInfo)?

    /**
     * Действие при принудительном подавлении воспроизведения
     * */
    var actionSuspend: ((Boolean) -> Unit)?

    /**
     * Вызывается при смене статуса воспроизведения
     * */
    fun onStateChanged(state: PlaybackState)

    /**
     * Вызывается при смене скорости
     * */
    fun onSpeedChange(speed: Float)

    /**
     * Вызывается при смене позиции воспроизведения
     * */
    fun onPositionChanged(position: Long, duration: Long)

    /**
     * Вызывается при смене статуса активности воспроизведения
     * @param isActive true, если данный проигрыватель активен. В противном случае - false
     * */
    fun onActiveStateChange(isActive: Boolean)

    /**
     * Optional extra callbacks for views that also show the sender name and send time.
     */
    interface extInfo {
        /**
         * Вызывается, когда пришла информация об изменении публичного имени удаленного или локального пользователя
         * */
        fun updateDisplayName(displayName : String)

        /**
         * Вызывается при обновлении времени отправки сообщения
         * */
        fun updateSendTime(time : Long)
    }
}
