/*
 * Base type for every entry in the address book list. It holds a title order value that starts at
 * the contacts section, and subclasses report a group name and whether they are recent. ItemType
 * maps fixed integer codes to list entry kinds in both directions.
 */
package com.vc.data.contacts;

import java.util.HashMap;
import java.util.Map;

public abstract class AddressBookItem {


    /**
     * Title type order value of this item.
     */


    private int titleOrderValue =  ABTitle.TitleType.CONTACTS.getOrderValue();

    public static final int NO_GROUP_ID = -2;
    public static final int RECENT_GROUP_ID = -1;

    public int getTitleOrderValue() {
        return titleOrderValue;
    }

    public void setTitleOrderValue(int titleOrderValue) {
        this.titleOrderValue = titleOrderValue;
    }

    abstract public String getGroupName();

    abstract public boolean isRecent();

    public enum ItemType {
        CALL(1),
        CHAT(2),
        SEARCH(3),
        CHAT_MULTIRECIPIENT(4),
        CONFERENCE_MULTI(5),
        LOADING(6),
        SEARCH_PLACEHOLDER(7),
        AB_BTN(8),
        GROUP(9),
        AB_TITLE(10);

        /**
         * Filled once by the static block, from each constant's boxed int code to the constant.
         */
        private static Map<Object, Object> map = new HashMap<>();
        public int value;

        ItemType(int value) {
            this.value = value;
        }

        static {
            for (ItemType pageType : ItemType.values()) {
                map.put(pageType.value, pageType);
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for a code with no constant: valueOf(9) gives GROUP, while valueOf(0) or
         * valueOf(11) give null.
         */
        public static ItemType valueOf(int pageType) {
            return (ItemType) map.get(pageType);
        }
    }
}
