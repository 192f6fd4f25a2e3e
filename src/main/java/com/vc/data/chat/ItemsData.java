/*
 * Carries a list of chat items and the id of a default item through an Android Parcel. DATA_KEY is
 * its key string.
 */
package com.vc.data.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.vc.jnilib.chat.JniChatItem;

import java.util.ArrayList;
import java.util.List;

public class ItemsData implements Parcelable {

	public final static String DATA_KEY = "MediaIItemsData";
	private final String defItemId;
	private final ArrayList<JniChatItem> items;

	public ItemsData(final ArrayList<JniChatItem> items, final String defItemId) {
		this.defItemId = defItemId;
		this.items = items;
	}

	public String getDefItemId() {
		return this.defItemId;
	}

	public ArrayList<JniChatItem> getItems() {
		return this.items;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads the id and then the list in this same order, and the two
		// must stay aligned.
		dest.writeString(this.defItemId);
		dest.writeList(this.items);
	}

	public ItemsData(Parcel in) {
		this.defItemId = in.readString();

		final List<?> arrayList = in.readArrayList(JniChatItem.class.getClassLoader());
		this.items = new ArrayList<>();
		// The elements are copied into a new typed list. An element that is not a JniChatItem
		// fails the cast.
		for (final Object item : arrayList) {
			this.items.add((JniChatItem) item);
		}
	}

	public static final Creator<ItemsData> CREATOR = new Creator<ItemsData>() {
		@Override
		public ItemsData createFromParcel(Parcel in) {
			return new ItemsData(in);
		}

		@Override
		public ItemsData[] newArray(int size) {
			return new ItemsData[size];
		}
	};
}
