/*
 * Describes one contact group, with fixed identity fields and a set of member contact ids. The set
 * is created on the first valid addContactId or assigned by setContactIdList, and "attached" means
 * it exists. clone keeps the attached state by copying the set. dump lists the member ids, while
 * toString shows only the fields and the attached flag.
 */
package com.vc.data.contacts.common;

import android.text.TextUtils;

import java.util.HashSet;

import unnamed.ErrorLogger;

public class Group implements Cloneable
{
    /**
     * Null until a first valid id is added or a set is assigned; null means not attached, which
     * differs from an attached empty set.
     */
    private HashSet<String> mContactIdList;

    public final String accountName;
    public final String accountType;
    public final String id;
    public final String sourceId;
    public final String title;

    public Group(String id, String title, String accountName, String accountType, String sourceId)
    {
        // An empty or null id is logged, and then throw null raises a NullPointerException, so a
        // Group with an empty id is never created.
        if (TextUtils.isEmpty(id))
        {
            ErrorLogger.error("Group id should not be empty");
            throw null;
        }
        
        this.accountName = accountName;
        this.accountType = accountType;
        this.id = id;
        this.sourceId = sourceId;
        this.title = title;
    }
    
    /**
     * Used only by clone to carry the copied member set into the new group.
     */
    private Group(String id, String title, String accountName, String accountType, String sourceId, HashSet<String> contacts)
    {
        this(id, title, accountName, accountType, sourceId);
        mContactIdList = contacts;
    }

    /**
     * Empty ids are logged and not added; a duplicate id leaves the set unchanged.
     */
    public void addContactId(String id)
    {   
        if (!TextUtils.isEmpty(id))
        {
            if (mContactIdList == null)
            {
                mContactIdList = new HashSet<>();
            }
            
            mContactIdList.add(id);
        }
        else
        {
            ErrorLogger.error("Contact id should not be empty");
        }
    }
    
    @Override
    protected Group clone()
    {
        // The new set holds the same id strings, and a null set stays null, so the copy has the
        // same attached state.
        return new Group(
	        id,
	        title,
	        accountName,
	        accountType,
	        sourceId,
	        (HashSet<String>) (mContactIdList != null ? mContactIdList.clone() : null)
        );
    }

    @SuppressWarnings("unused")
    public String dump()
    {
        boolean isAttached;
    	
        isAttached = isContactIdListAttached();
        StringBuilder out = new StringBuilder()
                .append("Group [")
                .append("id=")
                .append(id)
                .append(", title=")
                .append(title)
                .append(", accountName=")
                .append(accountName)
                .append(", accountType=")
                .append(accountType)
                .append(", sourceId=")
                .append(sourceId)
                .append(", contactIdListAttached=")
                .append(isAttached);
        
        if (isAttached)
        {
            out.append("\n\tcontacts(")
               .append(mContactIdList.size())
               .append("):");
            
            for (String contactId : mContactIdList)
            {
                out.append("\n\t\t")
                   .append(contactId);
            }
        }
        
        out.append("\n]");
        
        return out.toString();
    }
    
    /**
     * Returns 0 both when no set is attached and when the set is empty.
     */
    public int getContactCount()
    {
    	if (mContactIdList != null)
    	{
    		return mContactIdList.size();
    	}
    	
    	return 0;
    }
    
    /**
     * Returns the live set or null; changes to it change this group.
     */
    public HashSet<String> getContactIdList()
    {
        return mContactIdList;
    }
    
    public boolean isContactIdListAttached()
    {
        return mContactIdList != null;
    }

    /**
     * Stores the given set itself rather than a copy; passing null detaches the member list.
     */
    public void setContactIdList(HashSet<String> list)
    {
        mContactIdList = list;
    }

    @Override
    public String toString()
    {
        // Unlike dump, this leaves out the member ids.
        boolean isAttached;

        isAttached = isContactIdListAttached();
        StringBuilder out = new StringBuilder()
                .append("Group [")
                .append("id=")
                .append(id)
                .append(", title=")
                .append(title)
                .append(", accountName=")
                .append(accountName)
                .append(", accountType=")
                .append(accountType)
                .append(", sourceId=")
                .append(sourceId)
                .append(", contactIdListAttached=")
                .append(isAttached)
                .append("]");

        return out.toString();
    }
}
