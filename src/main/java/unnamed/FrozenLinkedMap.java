/*
 * Insertion-ordered map that can be frozen. Every mutator calls ensureMutable first, which calls
 * ErrorUtil.fail() once the flag is cleared. Puts reject null keys and values. equals and hashCode
 * treat byte-array values by content. A shared empty default instance is frozen at class load, and
 * mutableCopy gives a writable copy.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap {
    /**
     * Shared empty map that is already frozen; callers must take a mutableCopy before changing it.
     */
    private static final FrozenLinkedMap defaultInstance;
    /**
     * Set true by the private constructor and by mutableCopy. The public Map constructor leaves it
     * at Java's default of false, so those maps start frozen.
     */
    private boolean mutable;

    static {
        FrozenLinkedMap frozenLinkedMap = new FrozenLinkedMap();
        defaultInstance = frozenLinkedMap;
        frozenLinkedMap.mutable = false;
    }

    private FrozenLinkedMap() {
        this.mutable = true;
    }

    public static FrozenLinkedMap getDefaultInstance() {
        return defaultInstance;
    }

    // byte arrays are hashed by content so that equal arrays hash alike
    private static int hashOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            int length = bytes.length;
            byte[] empty = ByteArrays.EMPTY;
            // Starts from the length, then for each byte multiplies by 31 and adds the byte. {1,
            // 2} gives 2*31+1 = 63, then 63*31+2 = 1955. A result of zero becomes 1.
            int hash = length;
            for (int i = 0; i < length; i++) {
                hash = (hash * 31) + bytes[i];
            }
            if (hash == 0) {
                return 1;
            }
            return hash;
        }
        // An EnumMarker key or value goes to ErrorUtil.fail() instead of being hashed.
        if (!(obj instanceof EnumMarker)) {
            return obj.hashCode();
        }
        ErrorUtil.fail();
        return 0;
    }

    private final void ensureMutable() {
        if (!this.mutable) {
            ErrorUtil.fail();
        }
    }

    public final void mergeFrom(FrozenLinkedMap frozenLinkedMap) {
        ensureMutable();
        if (frozenLinkedMap.isEmpty()) {
            return;
        }
        putAll(frozenLinkedMap);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    /**
     * An empty map yields a fresh mutable map. Otherwise the copy constructor leaves the flag
     * false, so it is set here explicitly.
     */
    public final FrozenLinkedMap mutableCopy() {
        if (isEmpty()) {
            return new FrozenLinkedMap();
        }
        FrozenLinkedMap frozenLinkedMap = new FrozenLinkedMap(this);
        frozenLinkedMap.mutable = true;
        return frozenLinkedMap;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // An empty map hands out Collections.EMPTY_SET rather than a view backed by this map.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object obj2 = map.get(entry.getKey());
            // Byte-array pairs are compared with Arrays.equals, and everything else with the
            // value's own equals.
            if (!(value instanceof byte[]) || !(obj2 instanceof byte[])) {
                if (!value.equals(obj2)) {
                    return false;
                }
            } else if (!Arrays.equals((byte[]) value, (byte[]) obj2)) {
                return false;
            }
        }
        return true;
    }

    public final void makeImmutable() {
        this.mutable = false;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        // Sums hashOf(key) XOR hashOf(value) over all entries. The result ignores entry order and
        // agrees with equals for byte-array values with equal content.
        int hash = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            int keyHash = hashOf(entry.getKey());
            hash += hashOf(entry.getValue()) ^ keyHash;
        }
        return hash;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        ensureMutable();
        byte[] empty = ByteArrays.EMPTY;
        // getClass() throws NullPointerException for a null key or value before anything is
        // stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        ensureMutable();
        // Every key and value is checked for null before super.putAll, so a single null rejects
        // the whole map with nothing copied.
        for (Object obj : map.keySet()) {
            byte[] empty = ByteArrays.EMPTY;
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

    public FrozenLinkedMap(Map map) {
        super(map);
    }
}
