package com.vc.data.enums;

/**
 * Which conference an update request aims at; the code is the ordinal.
 */
public enum UpdateConfTarget {
    Conference,
    Template
}
