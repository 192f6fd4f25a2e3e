/*
 * Collects the distinct emails shown for one contact-list row and keeps a hide flag for it. The
 * space-joined email text is built on first request and cached until the next email is added.
 */
package com.vc.data.contacts.common;

import java.util.ArrayList;
import java.util.HashSet;

public final class ContactListItemInfoHolder
{
    private final HashSet<String> mEmailSet;
    private boolean mIsNeedHide;
    /**
     * Null means the cached text is stale and must be rebuilt by getEmailStr.
     */
    private String mEmailString;
    
    public ContactListItemInfoHolder()
    {
        mEmailSet = new HashSet<>();
    }
    
    public void addEmail(String email)
    {
        // The cache is cleared even when the email is already present and the set does not change.
        mEmailString = null;
        
        mEmailSet.add(email);
    }
    
    /**
     * Appends to the caller's list without clearing it first.
     */
    public void copyEmailsToList(ArrayList<String> list)
    {
        list.addAll(mEmailSet);
    }
    
    public String getEmailStr()
    {
        if (mEmailString == null)
        {
            StringBuilder sb = new StringBuilder();
            for (String email : mEmailSet)
            {
                // Each email is followed by a space, so the text ends in a trailing space and
                // follows HashSet order; an empty set gives "".
                sb.append(email).append(" ");
            }
            mEmailString = sb.toString();
        }
        
        return mEmailString;
    }
    
    public boolean isNeedHide()
    {
        return mIsNeedHide;
    }
    
    public void setNeedHide(boolean hide)
    {
        mIsNeedHide = hide;
    }
}
