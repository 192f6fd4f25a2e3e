package com.vc.data.enums;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Fields of the user's profile that the server may let the user edit; the server names them in a
 * comma-separated list.
 */
public enum ProfileField {
    DISPLAY_NAME,
    FIRST_NAME,
    LAST_NAME,
    MIDDLE_NAME,
    BIRTHDAY,
    EMAIL,
    PHONE,
    COMPANY,
    DEPARTMENT,
    TITLE,
    AVATAR;

    /**
     * Reads a list such as "first_name, email": names are matched without regard to case, and
     * unknown names are skipped.
     */
    public static Set<ProfileField> parseFieldsSet(String fields) {
        Set<ProfileField> result = EnumSet.noneOf(ProfileField.class);
        for (String name : fields.split("[,;\\s]+")) {
            for (ProfileField field : values()) {
                if (field.name().toLowerCase(Locale.ROOT).equals(name.trim().toLowerCase(Locale.ROOT))) {
                    result.add(field);
                }
            }
        }
        return result;
    }
}
