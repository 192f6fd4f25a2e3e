/*
 * A section header row in the address book list, typed by TitleType. Equality and the hash depend
 * only on that type, and sorting follows each type's orderValue.
 */
package com.vc.data.contacts.abitems;

public class ABTitle extends AddressBookItem implements Comparable<ABTitle> {
	private final TitleType titleType;
	private final String title;

	public ABTitle(final TitleType titleType, final String title) {
		this.titleType = titleType;
		this.title = title;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.AB_TITLE;
	}

	public String getTitle() {
		return this.title;
	}

	public TitleType getTitleType() {
		return this.titleType;
	}

	@Override
	public String getGroupName() {
		return "";
	}

	@Override
	public boolean isRecent() {
		return false;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final ABTitle abTitle = (ABTitle) o;
		// Equality uses only titleType and ignores title, so two titles of the same type are
		// equal; hashCode is derived from titleType to match.
		return this.titleType == abTitle.titleType;
	}

	@Override
	public int hashCode() {
		// A null type hashes to 0, which stays consistent with equals comparing types by identity.
		return this.titleType != null ? this.titleType.hashCode() : 0;
	}

	@Override
	public int compareTo(final ABTitle another) {
		// Sorts by subtracting the orderValue fields. CHATS (2) against CONTACTS (4) gives -2, so
		// chats come first. A null titleType on either side throws.
		return TitleType.orderValueOf(getTitleType()) - TitleType.orderValueOf(another.getTitleType());
	}

	/**
	 * The sort position comes from orderValue, not from where each constant is declared, so
	 * reordering the constants does not change the sort.
	 */
	public enum TitleType {
		NONE(0),
		RECENT(1),
		CHATS(2),
		CALLS(3),
		CONTACTS(4),
		SERVER_SEARCH(5);

		private final int orderValue;

		TitleType(final int orderValue) {
			this.orderValue = orderValue;
		}

		static int orderValueOf(final TitleType titleType) {
			return titleType.orderValue;
		}

		public int getOrderValue() {
			return this.orderValue;
		}
	}
}
