/*
 * Insertion-ordered map that can be frozen. Every mutator calls ensureMutable first, which calls
 * ErrorUtil.fail once the map is frozen, and put and putAll reject null keys and values. A shared
 * frozen empty instance serves as the default, and mutableCopy yields an editable copy. equals and
 * hashCode treat byte-array values by content, not identity.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedHashMap extends LinkedHashMap {
    private static final FrozenLinkedHashMap EMPTY_MAP;
    private boolean mutable;

    static {
        // The map is built through the private constructor, which sets mutable, and then frozen,
        // so any mutator called on the shared default reaches ErrorUtil.fail.
        FrozenLinkedHashMap linkedHashMap = new FrozenLinkedHashMap();
        EMPTY_MAP = linkedHashMap;
        linkedHashMap.mutable = false;
    }

    private FrozenLinkedHashMap() {
        this.mutable = true;
    }

    public static FrozenLinkedHashMap getDefaultInstance() {
        return EMPTY_MAP;
    }

    /**
     * A byte array hashes by content: the seed is its length, then hash = hash*31 + each signed
     * byte, and a result of 0 becomes 1. For example {1,2} gives 2*31+1=63, then 63*31+2=1955. An
     * empty array gives 1.
     */
    private static int hashCodeOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            int length = bytes.length;
            byte[] shared = ByteConstants.BYTES;
            int hash = length;
            for (int i = 0; i < length; i++) {
                hash = (hash * 31) + bytes[i];
            }
            if (hash == 0) {
                return 1;
            }
            return hash;
        }
        // An EnumValue key or value leads to ErrorUtil.fail instead of a hash.
        if (!(obj instanceof EnumValue)) {
            return obj.hashCode();
        }
        ErrorUtil.fail();
        return 0;
    }

    /**
     * Every mutating method calls this before touching entries, so a frozen map reaches
     * ErrorUtil.fail first.
     */
    private final void ensureMutable() {
        if (!this.mutable) {
            ErrorUtil.fail();
        }
    }

    /**
     * An empty source returns a new mutable map. Otherwise the copy constructor leaves the flag
     * false, so it is set explicitly afterwards.
     */
    public final FrozenLinkedHashMap mutableCopy() {
        if (isEmpty()) {
            return new FrozenLinkedHashMap();
        }
        FrozenLinkedHashMap frozenLinkedHashMap = new FrozenLinkedHashMap(this);
        frozenLinkedHashMap.mutable = true;
        return frozenLinkedHashMap;
    }

    @Override // java.util.LinkedHashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    /**
     * Nothing sets the flag back to true on this object; mutableCopy is the only way to get an
     * editable map again.
     */
    public final void makeImmutable() {
        this.mutable = false;
    }

    @Override // java.util.LinkedHashMap, java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // An empty map returns the immutable shared empty set rather than a live view of this map.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    /**
     * Only another Map can be equal. Sizes must match, and every key here must be present there
     * with an equal value. Two byte arrays are compared by Arrays.equals; a byte array against any
     * other value compares by identity and differs.
     */
    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            if (size() != map.size()) {
                return false;
            }
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object otherValue = map.get(entry.getKey());
                if (value instanceof byte[] && otherValue instanceof byte[]) {
                    if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void mergeFrom(FrozenLinkedHashMap frozenLinkedHashMap) {
        ensureMutable();
        // The mutability check runs even for an empty source.
        if (frozenLinkedHashMap.isEmpty()) {
            return;
        }
        putAll(frozenLinkedHashMap);
    }

    /**
     * Sums value hash XOR key hash over all entries using hashCodeOf, so byte-array contents agree
     * with equals. The sum does not depend on iteration order, and overflow simply wraps.
     */
    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int hash = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            int keyHash = hashCodeOf(entry.getKey());
            hash += hashCodeOf(entry.getValue()) ^ keyHash;
        }
        return hash;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        ensureMutable();
        byte[] shared = ByteConstants.BYTES;
        // getClass throws a NullPointerException for a null key or value before anything is
        // stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        ensureMutable();
        // Every entry is null-checked before super.putAll runs, so a bad entry fails before any
        // entry is inserted.
        for (Object obj : map.keySet()) {
            byte[] shared = ByteConstants.BYTES;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        ensureMutable();
        return super.remove(obj);
    }

    /**
     * This constructor never sets mutable, so it keeps its default false; mutableCopy sets it to
     * true afterwards.
     */
    public FrozenLinkedHashMap(Map map) {
        super(map);
    }

    public final boolean isMutable() {
        return this.mutable;
    }
}
