/*
 * Event with an optional page number; the no-argument constructor leaves pageNumber at zero.
 */
package com.vc.events;

public class EventReloadPages {

    public int pageNumber;

    public EventReloadPages(int pageNumber){
       this.pageNumber = pageNumber;
    }

    public EventReloadPages(){}

}
