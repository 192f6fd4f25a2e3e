package com.prilavel.model.audio_player

/**
 * Стейты состояния проигрывания сообщения
 * */
sealed class PlaybackState{
    //Ничего не происходит, процесс проигрывания не инициализирован
    object Idle: PlaybackState()
    //Подготовка данных запущена, но сами данные еще не загрузились
    object Prepare: PlaybackState()
    //Данные загрузились и воспроизведение начато
    object Playing: PlaybackState()
    //Пауза
    object Paused: PlaybackState()
}
