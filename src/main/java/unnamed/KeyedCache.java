/*
 * Maps keys to values in a LimitedCache, wrapping each key in a pooled CacheKey that compares by
 * the wrapped value. Lookups borrow a key from a shared, synchronized pool and return it
 * afterwards. Stored keys stay owned by the cache and are never returned to the pool.
 */
package unnamed;

import java.util.ArrayDeque;

public final class KeyedCache<A, B> {
    /**
     * Built with a limit of 500 entries.
     */
    private final BoundedCache<CacheKey<A>, B> cache = (BoundedCache<CacheKey<A>, B>) (BoundedCache) new LimitedCache(500L);

    static final class CacheKey<A> {
        /**
         * Shared by all KeyedCache instances. It is guarded by synchronizing on itself and has no
         * size limit, so it grows by one for each lookup that runs concurrently.
         */
        private static final ArrayDeque pool;
        private A value;

        static {
            // Reading the field initializes PoolUtil before the pool is created.
            int minCapacity = PoolUtil.minCapacity;
            pool = new ArrayDeque(0);
        }

        private CacheKey() {
        }

        /**
         * Reuses a pooled key when there is one, else makes a new one. The caller then owns it
         * until recycle.
         */
        static CacheKey obtain(Object obj) {
            CacheKey cacheKey;
            ArrayDeque arrayDeque = pool;
            synchronized (arrayDeque) {
                cacheKey = (CacheKey) arrayDeque.poll();
            }
            if (cacheKey == null) {
                cacheKey = new CacheKey();
            }
            cacheKey.value = obj;
            return cacheKey;
        }

        /**
         * Doesn't clear value, so a pooled key keeps its last value reachable until the key is
         * reused.
         */
        public final void recycle() {
            ArrayDeque arrayDeque = pool;
            synchronized (arrayDeque) {
                arrayDeque.offer(this);
            }
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (obj instanceof CacheKey) {
                CacheKey cacheKey = (CacheKey) obj;
                // A key whose value is null throws NullPointerException here and in hashCode.
                if (this.value.equals(cacheKey.value)) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return this.value.hashCode();
        }
    }

    /**
     * The temporary key is recycled once lookup is done, which is possible because get never
     * stores it.
     */
    public final Object get(Object obj) {
        CacheKey acquire = CacheKey.obtain(obj);
        B result = (B) this.cache.get(acquire);
        acquire.recycle();
        return result;
    }

    /**
     * This key is not recycled: the cache keeps it, and pooling it would let a later obtain
     * overwrite the value of a stored key.
     */
    public final void put(Object obj, Object obj2) {
        this.cache.put(CacheKey.obtain(obj), (B) obj2);
    }
}
