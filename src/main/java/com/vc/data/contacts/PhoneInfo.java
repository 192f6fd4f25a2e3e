/*
 * Holds one phone entry of a contact: its id, number, type and whether it can be edited.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PhoneType;

public class PhoneInfo
{
	private boolean mEditable;
	private final String mPhone;
	private final String mTelephoneUUID;
	private final PhoneType mType;

	public PhoneInfo(String telUUID, String phone, int type, boolean editable)
	{
		mTelephoneUUID = telUUID;
		mPhone = phone;
		// The int type code is converted once here, so GetType always returns the PhoneType built
		// from the code passed in.
		mType = PhoneType.toType(type);
		mEditable = editable;
	}

	public String GetPhone()
	{
		return mPhone;
	}

	public PhoneType GetType()
	{
		return mType;
	}

	public String GetUUID()
	{
		return mTelephoneUUID;
	}

	public boolean IsEditable()
	{
		return mEditable;
	}
}
