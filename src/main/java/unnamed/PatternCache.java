/*
 * Compiles each regular expression once and reuses the Pattern for later calls with the same
 * string. A lookup miss compiles and stores the result.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public final class PatternCache
{
	private LruCache2<String, Pattern> cache = new LruCache2<>();

	public final Pattern getPattern(String regex) {
		LruCache2<String, Pattern> lruCache = cache;
		Pattern pattern = (Pattern) lruCache.get(regex);
		// Get and put lock separately, so two threads that miss at once may both compile; the
		// later put replaces the earlier one.
		if (pattern == null) {
			pattern = Pattern.compile(regex);
			lruCache.put(regex, pattern);
		}
		return pattern;
	}

	private static final class LruCache2<K, V> {
		private LinkedHashMap<K, V> map;

		public LruCache2() {
			// Access order is set to true, so each get moves that entry to the most recently used
			// end.
			map = (LinkedHashMap<K, V>) new BoundedLinkedHashMap(134, 0.75F, true);
		}

		public final synchronized Object get(String key) {
			return map.get(key);
		}

		public final synchronized void put(String key, Pattern value) {
			map.put((K) key, (V) value);
		}
	}
}
