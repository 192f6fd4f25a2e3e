package com.vc.data.enums;

import com.prilavel.media.R;

/**
 * Result of a conference the user created, as the engine reports it.
 */
public class JniConferenceCreatedResult {
    public enum Values {
        CONFERENCE_CREATED_OK(0, 0),
        VSTRCL_CONF_ACCDEN(1, R.string.conf_create_invalid_conf),
        VSTRCL_CONF_NO_MONEY(2, R.string.conf_create_no_money),
        VSTRCL_CONF_UNKNOWN(-1, R.string.conf_create_invalid_conf);

        private final int value;
        private final int descriptionResId;

        Values(int value, int descriptionResId) {
            this.value = value;
            this.descriptionResId = descriptionResId;
        }

        /**
         * An unknown code gives VSTRCL_CONF_UNKNOWN.
         */
        public static Values getType(int value) {
            for (Values item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return VSTRCL_CONF_UNKNOWN;
        }

        /**
         * The message shown for the result; 0 for success, which shows none.
         */
        public int getDescriptionResId() {
            return descriptionResId;
        }
    }
}
