/*
 * Multimap key stage that gives each new map a TreeMap ordered by the stored comparator; a null
 * comparator means natural key order.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

final class SortedMapFactory extends MultimapFactory.KeyStage<Object> {
    final Comparator comparator;

    SortedMapFactory(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override // MultimapFactory.KeyStage
    final <K, V> Map<K, Collection<V>> newMap() {
        return new TreeMap<>(this.comparator);
    }
}
