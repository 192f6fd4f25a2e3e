/*
 * Placeholder list entry for a loading indicator, with no group name and never recent.
 */
package com.vc.data.contacts;

public class ABProgressBar extends AddressBookItem {


    @Override
    public String getGroupName() {
        return "";
    }

    @Override
    public boolean isRecent() {
        return false;
    }

}
