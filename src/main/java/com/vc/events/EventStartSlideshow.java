package com.vc.events;

/**
 * Event to start the presentation.
 *
 */
public class EventStartSlideshow {

    /**
     * The name of the slideshow to start.
     */
    public String name;

    public EventStartSlideshow(String name) {
        this.name = name;
    }
}
