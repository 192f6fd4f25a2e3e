package com.vc.events;

/**
 * Событие отправки token от FCM на сервер
 */
public class EventGCMTokenSentToServerComplete {

}
