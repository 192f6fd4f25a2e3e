package com.vc.data.enums;

/**
 * Pages the web search screen can open; the anchor names one.
 */
public enum SearchPage {
    SETTINGS,
    CONTACTS
}
