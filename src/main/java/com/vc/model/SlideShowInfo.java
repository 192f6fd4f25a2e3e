/*
 * Immutable holder of a slide show's URL, peer id and current slide number, set once in the
 * constructor and read through getters.
 */
package com.vc.model;

/**
 * This class represents slide show data
 */
public class SlideShowInfo {

    private final String url;
    private final String peerId;
    private final int curSlide;

    public SlideShowInfo(String url, String peerId, int curSlide) {
        this.url = url;
        this.peerId = peerId;
        this.curSlide = curSlide;
    }

    public int getCurSlide() {
        return curSlide;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getUrl() {
        return url;
    }
}
