/*
 * Caches values per key, creating each one through the subclass's createValue on first request.
 */
package unnamed;

import java.util.HashMap;

public abstract class MemoizingFunction {

    protected abstract Object createValue(Object key);

    private final Object cache;

    public MemoizingFunction(Action1 getterAction) {
        cache = getterAction;
    }

    public MemoizingFunction() {
        cache = new HashMap<>();
    }

    public Object getOrCreate(Object key) {
        // Locking on the cache means that checking, creating and storing happen as one step per
        // call, so concurrent callers get one createValue per key.
        synchronized (cache) {
            // containsKey is used instead of a null test, so a key whose created value is null is
            // also cached and never created again.
            if (!((HashMap) cache).containsKey(key)) {
                Object value = createValue(key);
                ((HashMap) cache).put(key, value);
                return value;
            }
            return ((HashMap) cache).get(key);
        }
    }
}
