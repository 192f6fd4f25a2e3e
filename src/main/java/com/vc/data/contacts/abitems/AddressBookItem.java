/*
 * Base for the rows of an address-book list, each reporting its row kind, group name and whether
 * it is recent. ItemType gives each kind a fixed int code, and valueOf maps a code back to its
 * kind.
 */
package com.vc.data.contacts.abitems;

import java.util.HashMap;
import java.util.Map;

public abstract class AddressBookItem
{
	public static final int RECENT_GROUP_ID = -1;
	public static final int NO_GROUP_ID = -2;
	
	/**
	 * Starts at 0 and changes only through setTitleOrderValue.
	 */
	private int titleOrderValue = 0;

	public abstract boolean isRecent();
	
	public abstract String getGroupName();
	public abstract ItemType getItemType();
	
	public int getTitleOrderValue()
	{
		return titleOrderValue;
	}

	public void setTitleOrderValue(int value)
	{
		this.titleOrderValue = value;
	}

	public enum ItemType
	{
		CONTACT(0),
		CALL(1),
		CHAT(2),
		CONFERENCE_MULTI(3),
		LOADING(4),
		SEARCH_PLACEHOLDER(5),
		AB_BTN(6),
		GROUP(7),
		AB_TITLE(8),
		REMOVABLE_MEMBER(9),
		GROUP_CHAT_MEMBER(10),
		PHONE(11),
        SEARCH_DIRECTORY(12),
		ARCHIVE(13),
		SEARCH(14);
				
		public int value;
		public int getValue()
		{
			return value;
		}

		private static final Map<Object, Object> map = new HashMap<>();
		
		ItemType(int value)
		{
			this.value = value;
		}
		
		/**
		 * Fills the map once when the enum class loads, keyed by each kind's int code.
		 */
		static 
		{
			for (ItemType type : ItemType.values())
			{
				map.put(type.value, type);
			}
		}
		
		/**
		 * The int is boxed to match the Integer keys; a code with no kind, such as 15, returns
		 * null.
		 */
		public static ItemType valueOf(int type)
		{
			return (ItemType) map.get(type);
		}

	};

}
