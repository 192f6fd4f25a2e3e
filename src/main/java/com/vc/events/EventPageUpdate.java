/*
 * Carries paging state: the current page, the total, custom and content page counts, and a VAD
 * page. All five ints are public and mutable. The constructor stores them as given, with no range
 * checks.
 */
package com.vc.events;

public class EventPageUpdate {

    public int currentPage;
    public int pageCount;
    public int customPageCount;
    public int contentPageCount;
    public int vadPage;

    public EventPageUpdate(int currentPage, int pageCount, int customPageCount, int contentPageCount,
                           int vadPage) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.customPageCount = customPageCount;
        this.contentPageCount = contentPageCount;
        this.vadPage = vadPage;
    }
}
