package com.vc.events.chat;

/**
 * Сигнал прокрутки к первому элементу
 */
public class EventScrollToFirstItem {

    /**
     * Carries no data; the event type alone is the signal.
     */
    public EventScrollToFirstItem() {

    }
}
