package com.vc.data.enums;

/**
 * How a contact is invited to the app.
 */
public enum ContactInviteMode {
    EMAIL,
    SMS
}
