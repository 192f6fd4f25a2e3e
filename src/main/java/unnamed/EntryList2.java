package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A parsed list of entry groups.
 */
public final class EntryList2 extends ParsedSection {

	public final List<Group> entries;

	private EntryList2(ArrayList<Group> entryList) {
		entries = Collections.unmodifiableList(entryList);
	}

	/**
	 * Parses an entry list: a count byte followed by that many groups.
	 * @param atomData The encoded data.
	 */
	static EntryList2 read(ByteReader atomData) {
		// The count is a single unsigned byte, so a list holds 0 to 255 groups; a count of zero
		// gives an empty list.
		int count = atomData.readUnsignedByte();
		ArrayList<Group> groups = new ArrayList<>(count);
		for (int i = 0; i < count; ++i) {
			groups.add(Group.read(atomData));
		}
		return new EntryList2(groups);
	}

	/**
	 * A group of entries.
	 */
	public static final class Group {

		public final List<Item> items;

		private Group(ArrayList<Item> items) {
			this.items = Collections.unmodifiableList(items);
		}

		/**
		 * Parses a group. A group whose flag byte has bit 0x80 set carries no further fields.
		 * @param atomData The encoded data.
		 */
		static Group read(ByteReader atomData) {
			// This leading 32-bit field is read only to move past it.
			atomData.readUnsignedInt();
			boolean isExclusive = (atomData.readUnsignedByte() & 0x80) != 0;
			ArrayList<Item> ents = new ArrayList<>();
			// Groups flagged 0x80 stop here and keep an empty item list.
			if (!isExclusive) {
				int descriptorTag = atomData.readUnsignedByte();
				boolean directlyIncluded = (descriptorTag & 0x40) != 0;
				boolean hasExtension = (descriptorTag & 0x20) != 0;
				if (directlyIncluded) {
					// A directly included group carries one 32-bit field instead of an item list,
					// so its items stay empty.
					atomData.readUnsignedInt();
				}
				if (!directlyIncluded) {
					int entryCount = atomData.readUnsignedByte();
					ents = new ArrayList<>(entryCount);
					for (int i = 0; i < entryCount; ++i) {
						// Each item takes one byte and one 32-bit value. Both are skipped, leaving
						// an empty Item.
						atomData.readUnsignedByte();
						atomData.readUnsignedInt();
						ents.add(new Item());
					}
				}
				if (hasExtension) {
					atomData.readUnsignedByte();
					atomData.readUnsignedInt();
				}
				// Every non-exclusive group ends with these fields. They are read only to advance
				// past them.
				atomData.readUnsignedShort();
				atomData.readUnsignedByte();
				atomData.readUnsignedByte();
			}
			return new Group(ents);
		}

	}

	/**
	 * An individual entry of a group; its fields are skipped while parsing.
	 */
	public static final class Item {

	}

}
