/*
 * Carries a list of JniChatItem together with a default item id through a Parcel, for instance in
 * a Bundle under DATA_KEY. writeToParcel writes the id first and then the list, and the Parcel
 * constructor reads them back in that same order, so changing one order requires changing the
 * other. The list is read using JniChatItem's class loader.
 */
package com.prilavel.gui.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.vc.jnilib.chat.JniChatItem;

import java.util.ArrayList;

public class ItemsData implements Parcelable {
	public static final String DATA_KEY = "MediaIItemsData";

	private final ArrayList<JniChatItem> items;
	private final String defItemId;

	public ItemsData(Parcel in) {
		defItemId = in.readString();
		items = new ArrayList<>();
		in.readList(items, JniChatItem.class.getClassLoader());
	}

	public static final Parcelable.Creator<ItemsData> CREATOR = new Parcelable.Creator<ItemsData>() {
		@Override
		public ItemsData createFromParcel(Parcel source) {
			return new ItemsData(source);
		}

		@Override
		public ItemsData[] newArray(int size) {
			return new ItemsData[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public String getDefItemId() {
		return defItemId;
	}

	public ArrayList<JniChatItem> getItems() {
		return items;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(defItemId);
		dest.writeList(items);
	}

	public ItemsData(ArrayList<JniChatItem> items, String defItemId) {
		this.defItemId = defItemId;
		// The caller's list is stored as given and getItems returns it as is, so changes through
		// either reference show in both places.
		this.items = items;
	}

}
