/*
 * Carries the new conference topic string in one final public field.
 */
package com.vc.events;

public class EventConferenceTopicUpdated {
    public final String newTopic;
    public EventConferenceTopicUpdated(final String newTopic) {
        this.newTopic = newTopic;
    }
}
