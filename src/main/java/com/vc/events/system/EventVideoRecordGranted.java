package com.vc.events.system;

/**
 * Класс для сообщения о разрешении (запрете) записи видео
 */
public class EventVideoRecordGranted {

    public final boolean Granted;

    public EventVideoRecordGranted(boolean granted) {
        Granted = granted;
    }
}
