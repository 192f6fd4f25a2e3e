package com.vc.events;

/**
 * A TV screen asks the main screen to show another title.
 */
public class EventUpdateTitle {
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
