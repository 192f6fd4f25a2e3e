/*
 * Keeps an ordered list of page-change listeners and passes a page number to each of them in turn;
 * listeners stay registered until clearPageChangeListeners empties the list.
 */
package com.vc.data;

import com.vc.interfaces.observer.OnPageChangeListener;

import java.util.ArrayList;

public class PageListenersList {
    private final ArrayList<OnPageChangeListener> pageChangeListenersList = new ArrayList<>();

    public void add(final OnPageChangeListener pageChangeListener) {
        pageChangeListenersList.add(pageChangeListener);
    }

    public void clearPageChangeListeners() {
        pageChangeListenersList.clear();
    }

    /**
     * Null entries are skipped because add accepts null, and a listener added twice is called
     * twice.
     */
    public void reportPageNumberIfNeed(final int pageNumber) {
        final ArrayList<OnPageChangeListener> list = pageChangeListenersList;
        for (final OnPageChangeListener pageChangeListener : list) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageChange(pageNumber);
            }
        }
    }
}
