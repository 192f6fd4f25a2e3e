package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base implementation of a multimap that represents its contents as a map from each key to a
 * collection of values. The views are created by subclasses on first use and then cached.
 *
 * @param <K> the type of keys in the multimap
 * @param <V> the type of values in the multimap
 */
abstract class BaseMultimap<K, V> implements KeyValuesMap<K, V> {

	BaseMultimap() {
	}

	/**
	 * Creates a new instance; the argument is not used.
	 *
	 * @param expectedKeys the expected number of distinct keys
	 */
	public BaseMultimap(int expectedKeys) {
	}

	/**
	 * Each view is built on first use and then reused. Views are transient, so they are not
	 * serialized and are rebuilt on demand.
	 */
	private transient Collection<Map.Entry<K, V>> entries;
	private transient Set<K> keySet;
	private transient Collection<V> valuesView;
	private transient Map<K, Collection<V>> asMap;

	@Override
	public Collection<Map.Entry<K, V>> entries() {
		Collection<Map.Entry<K, V>> result = entries;
		// Later calls return the same view object, so the views stay live over the contents.
		return (result == null) ? entries = createEntries() : result;
	}

	abstract Collection<Map.Entry<K, V>> createEntries();

	class Entries extends MultimapViews.EntryCollection<K, V> {

		@Override
		public final Iterator<Map.Entry<K, V>> iterator() {
			return createEntryIterator();
		}

	}

	abstract Iterator<Map.Entry<K, V>> createEntryIterator();

	@Override
	public Map<K, Collection<V>> asMap() {
		Map<K, Collection<V>> result = asMap;
		return (result == null) ? asMap = createAsMap() : result;
	}

	abstract Map<K, Collection<V>> createAsMap();

	@Override
	public boolean containsEntry(Object key, Object value) {
		// A key with no values gives false rather than an exception.
		Collection<V> values = asMap().get(key);
		return values != null && values.contains(value);
	}

	/**
	 * Scans every value collection, so the cost grows with the total number of values.
	 */
	public boolean containsValue(Object value) {
		for (Collection<V> collection : asMap().values()) {
			if (collection.contains(value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		} else if (object instanceof KeyValuesMap) {
			KeyValuesMap<?, ?> that = (KeyValuesMap<?, ?>) object;
			// Any KeyValuesMap with an equal asMap view is equal, regardless of implementation.
			return this.asMap().equals(that.asMap());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashing the asMap view keeps the hash consistent with equals.
		return asMap().hashCode();
	}

	@Override
	public Set<K> keySet() {
		Set<K> result = keySet;
		return (result == null) ? keySet = createKeySet() : result;
	}

	abstract Set<K> createKeySet();

	@Override
	public boolean remove(Object key, Object value) {
		Collection<V> collection = asMap().get(key);
		// Removes at most one matching value. Returns false when the key is absent.
		return collection != null && collection.remove(value);
	}

	@Override
	public String toString() {
		return asMap().toString();
	}

	@Override
	public Collection<V> values() {
		Collection<V> result = valuesView;
		return (result == null) ? valuesView = createValues() : result;
	}

	abstract Collection<V> createValues();

	/**
	 * Values view whose size, contains and clear all go to the backing multimap.
	 */
	final class ValuesView extends AbstractCollection<V> {

		final CollectionBackedMultimap multimap;

		ValuesView(CollectionBackedMultimap multimap) {
			super();

			this.multimap = multimap;
		}

		@Override
		public final Iterator<V> iterator() {
			return new ValueIterator(multimap);
		}

		@Override
		public final int size() {
			return multimap.size();
		}

		@Override
		public final boolean contains(Object o) {
			return multimap.containsValue(o);
		}

		@Override
		public final void clear() {
			// Clearing this view clears the whole multimap.
			multimap.clear();
		}

	}

}
