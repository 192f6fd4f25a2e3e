/*
 * Map entry tied to an owner and ordered by its key so entries can be sorted. equals and hashCode
 * follow the Map.Entry rules, so it equals any entry with an equal key and value, and setValue
 * asks the owner to confirm it is mutable before replacing the value.
 */
package unnamed;

import java.util.Map;

final class KeyValueEntry implements Map.Entry, Comparable {
    final SortedMapOwner        owner;
    private final Comparable    key;
    private Object              value;

    KeyValueEntry(SortedMapOwner owner, Comparable key, Object value) {
        this.owner  = owner;
        this.key    = key;
        this.value  = value;
    }


    public final Comparable getSortKey() {
        return key;
    }



    @Override
    public final int compareTo(Object arg) {
        // Only keys are compared; the argument must be a KeyValueEntry or the cast throws
        // ClassCastException.
        Comparable sortKey = ((KeyValueEntry) arg).getSortKey();

        return key.compareTo(sortKey);
    }



    @Override
    public final boolean equals(Object otherObject) {
        boolean keysPresentAndEqual;
        boolean valuesEqual;

        if (otherObject == this) return true;

        if (!(otherObject instanceof Map.Entry)) return false;

        Map.Entry otherEntry = (Map.Entry) otherObject;
        Object otherKey    = otherEntry.getKey();
        Object selfKey     = key;

        // A null key matches only a null key; values below follow the same rule.
        if (selfKey == null) {
            keysPresentAndEqual = otherKey == null;
        } else {
            keysPresentAndEqual = selfKey.equals(otherKey);
        }

        if (!keysPresentAndEqual) return false;

        Object otherValue = otherEntry.getValue();
        Object selfValue  = value;

        if (selfValue == null) {
            valuesEqual = otherValue == null;
        } else {
            valuesEqual = selfValue.equals(otherValue);
        }

        return valuesEqual;
    }



    @Override
    public final Object	getKey() {
        return key;
    }



    @Override
    public final Object	getValue() {
        return value;
    }



    @Override
    public final int hashCode() {
        int keyHash;

        if (key == null) {
            keyHash = 0;

        } else {
            keyHash = key.hashCode();
        }

        int valueHash;

        if (value == null) {
            valueHash = 0;

        } else {
            valueHash = value.hashCode();
        }

        // XOR of the two hashes, with 0 for null, as Map.Entry defines, so equal entries hash
        // alike.
        return (keyHash ^ valueHash);
    }



    @Override
    public final Object setValue(Object newValue) {
        // The check runs before the assignment, so if it throws the value stays unchanged.
        owner.ensureMutable();

        Object previous = value;

        value = newValue;

        return previous;
    }



    @Override
    public final String toString() {
        String printedKey   = String.valueOf(key);
        String printedValue = String.valueOf(value);

        // The capacity is exact: key text, one character for "=", and value text.
        StringBuilder builder = new StringBuilder(printedKey.length() + 1 + printedValue.length());

        return StringUtils.appendAll(builder, printedKey, "=", printedValue);
    }
}
