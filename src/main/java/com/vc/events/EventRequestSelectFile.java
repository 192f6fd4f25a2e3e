/*
 * Immutable event holding a chat id and an inGallery flag for a file request.
 */
package com.vc.events;

public class EventRequestSelectFile {

    public final String chatId;
    public final boolean inGallery;

    public EventRequestSelectFile(String chatId, boolean inGallery) {
        this.chatId = chatId;
        this.inGallery = inGallery;
    }
}
