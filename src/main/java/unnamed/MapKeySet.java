/*
 * Read-only key view over an ImmutableMap2: membership is answered by the map, while iteration and
 * array copies come from a companion ImmutableList of the keys.
 */
package unnamed;

import java.util.Iterator;

final class MapKeySet extends AbstractImmutableSet {
    private final transient ImmutableMap2 map;
    private final transient ImmutableList list;

    MapKeySet(ImmutableMap2 map, ImmutableList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    final int copyIntoArray(Object[] array) {
        return this.list.copyIntoArray(array);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object obj) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(obj) != null;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        // The key set always holds exactly one key
        this.map.getClass();
        return 1;
    }
}
