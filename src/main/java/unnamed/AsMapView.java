/*
 * Presents a multimap's key-to-collection map as a map view whose operations keep the multimap
 * consistent. Lookups go to the wrapped map, and found lists are returned as WrappedList views
 * that write through to the multimap. Removal and clearing also update the multimap's running
 * total of values through MapBackedMultimap's static accessors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

final class AsMapView extends AbstractMapView {
    /**
     * The key-to-collection map this view shows; it can be the multimap's whole backing map or
     * only part of it.
     */
    final transient Map map;
    final MapBackedMultimap multimap;

    AsMapView(MapBackedMultimap multimap, Map map) {
        this.multimap = multimap;
        this.map = map;
    }

    public final void clear() {
        Map map = this.map;
        MapBackedMultimap multimap = this.multimap;
        // When this view covers the whole backing map, one clearAll empties everything; otherwise
        // each entry is removed through the iterator so only this view's keys go and the total
        // size drops to match.
        if (map == MapBackedMultimap.backingMap(multimap)) {
            multimap.clearAll();
            return;
        }
        EntryIterator it = new EntryIterator(this);
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public final boolean containsKey(Object key) {
        Map map = this.map;
        // Throws NullPointerException at once if the map is null, before the try block can turn it
        // into false.
        map.getClass();
        try {
            // A backing map that rejects the key's type or a null key throws; both cases count as
            // "not present".
            return map.containsKey(key);
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public final boolean equals(Object object) {
        return this == object || this.map.equals(object);
    }

    public final Object get(Object key) {
        Collection c;
        Map map = this.map;
        map.getClass();
        try {
            Object value = map.get(key);
            c = (Collection) value;
        } catch (ClassCastException e) {
            c = null;
        } catch (NullPointerException e) {
            c = null;
        }
        WrappedList result = null;
        if (c != null) {
            // Assumes the owning multimap is list-based; found values are wrapped so changes made
            // through the result reach the multimap.
            ListMultimapBase multimap = (ListMultimapBase) this.multimap;
            List list = (List) c;
            result = list instanceof RandomAccess ? new RandomAccessWrappedList(multimap, key, list, (WrappedList) null) : new WrappedList(multimap, key, list, (WrappedList) null);
        }
        return result;
    }

    public final int hashCode() {
        return this.map.hashCode();
    }

    public final Set keySet() {
        return this.multimap.createKeySet();
    }

    public final Object remove(Object key) {
        // Detaches the key's collection from the map; a missing key returns null and leaves the
        // total alone.
        Collection output = (Collection) this.map.remove(key);
        if (output == null) {
            output = null;
        } else {
            // The values are copied out before the collection is cleared, so the caller gets the
            // removed values while any view still holding the old collection sees it empty. With 2
            // values under the key and a total of 5, the total becomes 3.
            ArrayList list = new ArrayList(3);
            list.addAll(output);
            MapBackedMultimap multimap = this.multimap;
            MapBackedMultimap.setTotalSize(multimap, MapBackedMultimap.totalSize(multimap) - output.size());
            output.clear();
            output = list;
        }
        return output;
    }

    public final int size() {
        return this.map.size();
    }

    public final String toString() {
        return this.map.toString();
    }
}
