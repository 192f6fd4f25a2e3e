/*
 * Holds one contact record: id, display name, photo references, group, lookup key and sets of
 * emails and phone numbers. The sets drop duplicates, and the add methods skip empty strings.
 * Equality and hashing use the id, the display name, the hasPhoneNumber flag and the first phone
 * number the set yields, while emails, photos and group play no part. clone gives the copy its own
 * email and phone sets and its own group copy.
 */
package com.vc.data.contacts.common;

import android.net.Uri;
import android.text.TextUtils;

import com.vc.utils.log.AppLogger;

import java.util.HashSet;
import java.util.Iterator;

public class Contact implements Cloneable
{
    private final long mId;
    private String mDisplayName;
    private Long mPhotoId;
    private Uri mPhotoThumbnailUri;
    private Uri mPhotoUri;
    private Group mGroup;
    private HashSet<String> mEmailList;
    /**
     * Set only through setHasPhoneNumber; adding or clearing numbers does not change it, so it can
     * disagree with the phone set.
     */
    private boolean mHasPhoneNumber;
    private HashSet<String> mPhoneNumberList;
    private String mLookupKey;
    
    /**
     * Long.parseLong throws NumberFormatException for an id that is not a decimal long.
     */
    public Contact(String contactId)
    {
    	this(Long.parseLong(contactId));
    }
    
    public Contact(long id)
    {
        mId = id;
        mEmailList = new HashSet<>();
        mPhoneNumberList = new HashSet<>();
        mDisplayName = "";
    }

    public void addEmail(String emailAddress)
    {
    	if (!TextUtils.isEmpty(emailAddress))
    	{
            mEmailList.add(emailAddress);
    	}
    }

    public void addPhoneNumber(String phoneNumber)
    {
    	if (!TextUtils.isEmpty(phoneNumber))
    	{
    		mPhoneNumberList.add(phoneNumber);
    	}
    }

    public void clearPhones()
    {
        mPhoneNumberList.clear();
    }

    @Override
    public Contact clone()
    {
        // The email and phone sets are new HashSets holding the same strings, and the group is
        // copied through Group.clone; the Uri and Long references are shared.
        Contact con = new Contact(mId);
        con.mDisplayName = mDisplayName;
        con.mEmailList = (HashSet<String>)mEmailList.clone();
        if (mGroup != null)
        {
            con.mGroup = mGroup.clone();
        }
        con.mHasPhoneNumber = mHasPhoneNumber;
        con.mPhoneNumberList = (HashSet<String>)mPhoneNumberList.clone();
        con.mPhotoId = mPhotoId;
        con.mPhotoThumbnailUri = mPhotoThumbnailUri;
        con.mPhotoUri = mPhotoUri;
        con.mLookupKey = mLookupKey;
        
        return con;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Contact))
        {
            return false;
        }
        
        Contact other = (Contact)o;
        if (other.getId() != this.getId())
        {
            return false;
        }
        
        // The name and the mHasPhoneNumber flag (not whether the phone set is empty) must match too,
        // as hashCode mixes both in.
        if (!TextUtils.equals(this.getDisplayName(), other.getDisplayName()) || this.hasPhoneNumber() != other.hasPhoneNumber())
        {
            return false;
        }
        // With the flag false, phone numbers are not compared at all.
        if (!this.hasPhoneNumber())
        {
            return true;
        }
        
        // Only the first number each set yields is compared; if the flag is true but both sets are
        // empty, both sides give "" and match.
        return this.getSinglePhoneNumber().equals(other.getSinglePhoneNumber());
    }
    
    public String getDisplayName()
    {
        return mDisplayName;
    }

    public HashSet<String> getEmailList()
    {
        return mEmailList;
    }

    public Group getGroup()
    {
	    return mGroup;
    }

    public long getId()
    {
        return mId;
    }
    
    public String getLookupKey()
    {
        return mLookupKey;
    }
    
    public HashSet<String> getPhoneNumberList()
    {
        return mPhoneNumberList;
    }

    public Long getPhotoId()
    {
        return mPhotoId;
    }
    
    public Uri getPhotoThumbnailUri()
    {
        return mPhotoThumbnailUri;
    }

    public Uri getPhotoUri()
    {
        return mPhotoUri;
    }
    
    /**
     * Returns the first number in HashSet iteration order, or "" when there are none.
     */
    public String getSinglePhoneNumber()
    {
    	String out = "";
    	
    	Iterator<String> iterator = mPhoneNumberList.iterator();
        if (iterator.hasNext())
        {
        	out = iterator.next();
        }
        
        return out;
    }
    
    public boolean hasPhoneNumber()
    {
        return mHasPhoneNumber;
    }
    
    @Override
    public int hashCode()
    {
        // The id, truncated to int (0 is treated as 1), is multiplied by the name length, so an
        // empty name gives 0. Each digit then adds its index times its value: id 5, name "Ann",
        // phone "12" gives 5*3=15, then 0*1 and 1*2, for 17.
        int hash = (mId == 0) ? 1 : (int)mId;
        hash *= (mDisplayName != null) ? mDisplayName.length() : 1;

        if (hasPhoneNumber())
        {
            String phone = getSinglePhoneNumber();

            // Characters that are not digits, such as '+', throw in parseInt and are skipped, so
            // "+12" and "12" hash differently only through the digit positions.
            for (int i = 0; i < phone.length(); ++i)
            {
                try
                {
                    hash += i * Integer.parseInt(Character.toString(phone.charAt(i)));
                }
                catch (NumberFormatException e) {}
            }
        }

        return hash;
    }

    public void setDisplayName(String displayName)
    {
        // Null becomes "", so the display name is never null.
        mDisplayName = displayName == null ? "" : displayName;
    }
    
    public void setGroup(Group group)
    {
        mGroup = group;
    }
    
    public void setHasPhoneNumber(boolean hasPhoneNumber)
    {
        mHasPhoneNumber = hasPhoneNumber;
    }
    
    public void setLookupKey(String lookupKey)
    {
        mLookupKey = lookupKey;
    }
    
    public void setPhotoId(Long photoId)
    {
        mPhotoId = photoId;
    }

	/**
	 * An empty string leaves the id unchanged; a value that does not parse is logged and the
	 * previous id kept. The two Uri setters below follow the same rule.
	 */
	public void setPhotoId(String photoId)
	{
		if (!TextUtils.isEmpty(photoId))
		{
			try
			{
				mPhotoId = Long.parseLong(photoId);
			}
			catch (Exception e)
			{
				AppLogger.printStackTraceI(e);
			}
		}
	}

    public void setPhotoThumbnailUri(Uri uri)
    {
        mPhotoThumbnailUri = uri;
    }

	public void setPhotoThumbnailUri(String uri)
	{
		if (!TextUtils.isEmpty(uri))
		{
			try
			{
				mPhotoThumbnailUri = Uri.parse(uri);
			}
			catch (Exception e)
			{
				AppLogger.printStackTraceI(e);
			}
		}
	}

    public void setPhotoUri(Uri uri)
    {
        mPhotoUri = uri;
    }

	public void setPhotoUri(String uri)
	{
		if (!TextUtils.isEmpty(uri))
		{
			try
			{
				mPhotoUri = Uri.parse(uri);
			}
			catch (Exception e)
			{
				AppLogger.printStackTraceI(e);
			}
		}
	}

    @Override
    public String toString()
    {
    	// Multi-line text of every field, followed by the emails and numbers in HashSet iteration
    	// order.
    	StringBuilder out = new StringBuilder()
                .append("Contact:")
                .append("\n\tid:")
                .append(mId)
                .append("\n\tdisplayName:")
                .append(mDisplayName)
                .append("\n\tphotoId:")
                .append(mPhotoId)
                .append("\n\tphotoUri:")
                .append(mPhotoUri)
                .append("\n\tphotoThumbnailUri:")
                .append(mPhotoThumbnailUri)
                .append("\n\tgroup:")
                .append(mGroup)
                .append("\n\thasPhoneNumber:")
                .append(mHasPhoneNumber)
                .append("\n\tlookupKey:")
                .append(mLookupKey)
                .append("\n\temails(")
                .append(mEmailList.size())
                .append("):\n");
        
    	for (String email : mEmailList)
    	{
    		out.append("\t\t")
    		   .append(email)
    		   .append("\n");
    	}
    	
    	out.append("\tphoneNumbers(")
    	   .append(mPhoneNumberList.size())
    	   .append("):\n");
    	
    	for (String phoneNumber : mPhoneNumberList)
    	{
    		out.append("\t\t")
    		   .append(phoneNumber)
    		   .append("\n");
    	}
    	
        return out.toString();
    }
}
