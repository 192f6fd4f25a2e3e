/*
 * Section header entry for the address book list, pairing a title type with the text to show.
 * Headers compare by the order value of their type, so a sort places recent before contacts before
 * server search. Equality and hashing use the type only.
 */
package com.vc.data.contacts;

public class ABTitle extends AddressBookItem implements Comparable<ABTitle> {

    private TitleType titleType;
    private String title;

    public ABTitle(TitleType titleType, String title) {
        this.titleType = titleType;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // The title text is ignored here, so two headers of the same type with different text are
        // equal; hashCode is based on the type alone to match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ABTitle abTitle = (ABTitle) o;

        return titleType == abTitle.titleType;

    }

    @Override
    public int hashCode() {
        return titleType != null ? titleType.hashCode() : 0;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    public String getTitle() {
        return title;
    }

    public TitleType getTitleType() {
        return titleType;
    }

    @Override
    public boolean isRecent() {
        return false;
    }

    @Override
    public int compareTo(ABTitle another) {
        int l = TitleType.orderValueOf(getTitleType());
        int r = TitleType.orderValueOf(another.getTitleType());
        // Order values run from 0 to 2, so the difference stays small; for example, CONTACTS (1)
        // against RECENT (0) gives 1 and places contacts after recent.
        return l - r;
    }


    /**
     * Each constant carries a fixed position value used by compareTo and by
     * AddressBookItem.titleOrderValue.
     */
    public enum TitleType {
        RECENT(0),
        CONTACTS(1),
        SERVER_SEARCH(2);

        private int orderValue;


        TitleType(int orderValue) {
            this.orderValue = orderValue;
        }

        /**
         * Static accessor used by compareTo; it returns the same value as getOrderValue.
         */
        static int orderValueOf(TitleType type) {
            return type.orderValue;
        }

        public int getOrderValue() {
            return orderValue;
        }
    }

}
