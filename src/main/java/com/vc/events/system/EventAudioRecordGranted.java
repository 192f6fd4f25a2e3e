package com.vc.events.system;

/**
 * Класс для сообщения о разрешении (запрете) записи аудио
 */
public class EventAudioRecordGranted {

    public final boolean Granted;

    public EventAudioRecordGranted(boolean granted) {
        Granted = granted;
    }

}
