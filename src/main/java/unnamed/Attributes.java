/*
 * Keeps an ordered list of string key/value pairs in two parallel arrays that grow on demand, with
 * count marking how many slots are in use. Lookups scan linearly, either exactly or ignoring case.
 * put overwrites an existing key's value and otherwise appends, so keys stay unique under exact
 * matching. The iterator and asList hand out entry objects, and appendHtml writes the pairs as
 * HTML attribute text, which toString uses.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Attributes implements Iterable<Attribute>, Cloneable {
    private static final String[] EMPTY_STRINGS = new String[0];
    /**
     * Slots from count up to the array length are null; add fills the slot at count and remove
     * clears the vacated last slot.
     */
    int count = 0;
    String[] keys;
    String[] values;

    public Attributes() {
        String[] empty = EMPTY_STRINGS;
        this.keys = empty;
        this.values = empty;
    }

    private int indexOfKeyIgnoreCase(String key) {
        Preconditions2.notNull(key);
        for (int i = 0; i < this.count; i++) {
            if (key.equalsIgnoreCase(this.keys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Grows both arrays together so they keep one shared length; existing entries are copied
     * across and the new slots are null.
     */
    private void ensureCapacity(int minNewSize) {
        Preconditions2.isTrue(minNewSize >= this.count);
        String[] oldKeys = this.keys;
        int length = oldKeys.length;
        if (length < minNewSize) {
            // Starts with 4 slots, later doubles the current count, but never below the requested size
            int grownSize = 4;
            if (length >= 4) {
                grownSize = this.count * 2;
            }
            // Example: arrays of length 0 and a request for 1 give 4 slots; length 4 with count 4
            // and a request for 5 give 8; length 8, count 8 and a request for 20 from addAll give
            // max(16, 20) = 20.
            int max = Math.max(grownSize, minNewSize);
            String[] newKeys = new String[max];
            System.arraycopy(oldKeys, 0, newKeys, 0, Math.min(oldKeys.length, max));
            this.keys = newKeys;
            String[] oldValues = this.values;
            String[] newValues = new String[max];
            System.arraycopy(oldValues, 0, newValues, 0, Math.min(oldValues.length, max));
            this.values = newValues;
        }
    }

    /**
     * Returns the index of the first exact, case-sensitive match among the used slots, or -1 when
     * there is none.
     */
    int indexOfKey(String key) {
        Preconditions2.notNull(key);
        for (int i = 0; i < this.count; i++) {
            if (key.equals(this.keys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends without looking for an existing key; put calls this only after finding no exact
     * match, which keeps keys unique.
     */
    private void add(String key, String value) {
        ensureCapacity(this.count + 1);
        String[] keyArray = this.keys;
        int index = this.count;
        keyArray[index] = key;
        this.values[index] = value;
        this.count = index + 1;
    }

    public void addAll(Attributes attributes) {
        int otherCount = attributes.count;
        // An empty source is skipped. Otherwise room for the worst case, every key new, is
        // reserved once, so the loop never regrows the arrays. Keys already present are
        // overwritten through put rather than duplicated.
        if (otherCount != 0) {
            ensureCapacity(this.count + otherCount);
            Iterator<Attribute> it = attributes.iterator();
            while (it.hasNext()) {
                addAttribute(it.next());
            }
        }
    }

    public List<Attribute> asList() {
        // Returns a read-only list of fresh entry objects in slot order; later adds or removes on
        // this Attributes do not change which items the list holds.
        ArrayList arrayList = new ArrayList(this.count);
        for (int i = 0; i < this.count; i++) {
            String value = this.values[i];
            String[] keyArray = this.keys;
            arrayList.add(value == null ? new RequestOptionsBuilder(keyArray[i], null, null) : new Attribute(keyArray[i], value, this));
        }
        return Collections.unmodifiableList(arrayList);
    }

    public int size() {
        return this.count;
    }

    @Override // java.lang.Iterable
    public Iterator<Attribute> iterator() {
        // Yields new Attribute objects read from the live arrays, each bound to this Attributes;
        // hasNext rereads count, so removals during iteration shrink the range.
        return new Iterator<Attribute>() {
            int i = 0;

            @Override // java.util.Iterator
            public boolean hasNext() {
                return this.i < Attributes.this.count;
            }

            @Override // java.util.Iterator
            public Attribute next() {
                Attributes attributes = Attributes.this;
                int index = this.i;
                Attribute attribute = new Attribute(attributes.keys[index], attributes.values[index], attributes);
                this.i++;
                return attribute;
            }

            @Override // java.util.Iterator
            public void remove() {
                // next already moved i past the returned entry. Stepping it back both targets that
                // entry and makes the following next read the entry shifted into its slot.
                int index = --this.i;
                Attributes.this.remove(index);
            }
        };
    }

    /**
     * Shifts later entries one slot left in both arrays, then nulls the vacated last slot.
     * Example: count 3 and index 0 move entries 1 and 2 to slots 0 and 1, clear slot 2 and leave
     * count 2. An index at or past count goes to ErrorLogger.fail instead.
     */
    void remove(int index) {
        int size = this.count;
        if (index < size) {
            int shifted = size - index - 1;
            if (shifted > 0) {
                String[] keyArray = this.keys;
                int next = index + 1;
                System.arraycopy(keyArray, next, keyArray, index, shifted);
                String[] valueArray = this.values;
                System.arraycopy(valueArray, next, valueArray, index, shifted);
            }
            int last = this.count - 1;
            this.count = last;
            this.keys[last] = null;
            this.values[last] = null;
            return;
        }
        ErrorLogger.fail("Must be false");
    }

    /**
     * Stores through put, so an existing key takes the new value; then it points the attribute's
     * parent at this collection.
     */
    public void addAttribute(Attribute attribute) {
        put(attribute.getKey(), attribute.getValue());
        attribute.parent = this;
    }

    public boolean hasKey(String key) {
        return indexOfKey(key) != -1;
    }

    public boolean hasKeyIgnoreCase(String key) {
        return indexOfKeyIgnoreCase(key) != -1;
    }

    public String getValue(String key) {
        int indexOfKey = indexOfKey(key);
        if (indexOfKey != -1) {
            String[] valueArray = this.values;
            if (valueArray[indexOfKey] != null) {
                return valueArray[indexOfKey];
            }
        }
        // A missing key and a stored null value both yield the empty string.
        return "";
    }

    public String getValueIgnoreCase(String key) {
        int indexOfKeyIgnoreCase = indexOfKeyIgnoreCase(key);
        if (indexOfKeyIgnoreCase != -1) {
            String[] valueArray = this.values;
            if (valueArray[indexOfKeyIgnoreCase] != null) {
                return valueArray[indexOfKeyIgnoreCase];
            }
        }
        return "";
    }

    public void put(String key, String value) {
        int indexOfKey = indexOfKey(key);
        if (indexOfKey != -1) {
            this.values[indexOfKey] = value;
        } else {
            add(key, value);
        }
    }

    /**
     * On a case-insensitive match the value is replaced and the stored key is rewritten to the
     * caller's spelling; otherwise a new entry is appended. Example: a stored "Class" and name
     * "class" leave one entry keyed "class".
     */
    void putIgnoreCase(String name, String value) {
        int indexOfKeyIgnoreCase = indexOfKeyIgnoreCase(name);
        if (indexOfKeyIgnoreCase != -1) {
            this.values[indexOfKeyIgnoreCase] = value;
            if (!this.keys[indexOfKeyIgnoreCase].equals(name)) {
                this.keys[indexOfKeyIgnoreCase] = name;
                return;
            }
            return;
        }
        add(name, value);
    }

    /**
     * Lowercases keys in place through Normalizer.lowerCase without merging entries, so keys that
     * differed only by case stay as separate entries.
     */
    public void normalize() {
        for (int i = 0; i < this.count; i++) {
            String[] keyArray = this.keys;
            keyArray[i] = Normalizer.lowerCase(keyArray[i]);
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines the count with hashes of the whole key and value arrays, unused null slots
        // included.
        return (((this.count * 31) + Arrays.hashCode(this.keys)) * 31) + Arrays.hashCode(this.values);
    }

    @Override // java.lang.Object
    public Attributes clone() {
        try {
            Attributes attributes = (Attributes) super.clone();
            attributes.count = this.count;
            String[] oldKeys = this.keys;
            this.keys = new String[this.count];
            System.arraycopy(oldKeys, 0, this.keys, 0, Math.min(oldKeys.length, this.count));
            String[] oldValues = this.values;
            this.values = new String[this.count];
            System.arraycopy(oldValues, 0, this.values, 0, Math.min(oldValues.length, this.count));
            return attributes;
        } catch (CloneNotSupportedException e) {
            ErrorReporting.report(e);
            return null;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        // Serializes with the output settings of a new HtmlDocument; an IOException from appending
        // is rethrown unchecked as SerializationError.
        StringBuilder sb = new StringBuilder();
        try {
            appendHtml(sb, new HtmlDocument("").outputSettings());
            return sb.toString();
        } catch (IOException e) {
            throw new SerializationError(e);
        }
    }

    /**
     * Each pair is written as a leading space and the key. Unless shouldCollapseAttribute lets the
     * key stand alone, it adds =" plus the value escaped by EntityEscaper and a closing quote. A
     * null value is written as empty.
     */
    final void appendHtml(StringBuilder accum, HtmlDocument.OutputSettings settingsIn) throws IOException {
        int size = this.count;
        for (int i = 0; i < size; i++) {
            String key = this.keys[i];
            String value = this.values[i];
            accum.append(' ').append((CharSequence) key);
            if (!Attribute.shouldCollapseAttribute(key, value, settingsIn)) {
                accum.append((CharSequence) "=\"");
                if (value == null) {
                    value = "";
                }
                EntityEscaper.escape(accum, value, settingsIn, true, false);
                accum.append('\"');
            }
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Attributes.class != obj.getClass()) {
            return false;
        }
        Attributes attributes = (Attributes) obj;
        // Matches only the exact same class and compares count plus both arrays element by
        // element.
        return this.count == attributes.count && Arrays.equals(this.keys, attributes.keys) && Arrays.equals(this.values, attributes.values);
    }
}
