/*
 * Enumerates attachment kinds, known by name and ordinal only.
 */
package com.vc.data.enums;

public enum AttachType {
    PHOTO, FILE, CONTACT, LOCATION, SURVEY
}
