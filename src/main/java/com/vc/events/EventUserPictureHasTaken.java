/*
 * Immutable event holding a photo URI as a plain string, read through getPhotoUri.
 */
package com.vc.events;

public class EventUserPictureHasTaken {

    private final String photoUri;

    public EventUserPictureHasTaken(String uri) {
        this.photoUri = uri;
    }

    public String getPhotoUri(){
        return photoUri;
    }
}
