/*
 * Event whose constructor sets only titleTxt; subTitleTxt stays null until it is assigned.
 */
package com.vc.events;

public class EventShowTvNotification {

    public String subTitleTxt;
    public String titleTxt;

    public EventShowTvNotification(String titleTxt){
        this.titleTxt = titleTxt;
    }
}
