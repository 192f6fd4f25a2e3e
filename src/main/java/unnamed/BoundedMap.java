/*
 * Both constructors pass 0 to the k2 constructor, whatever int is given.
 */
package unnamed;

abstract class BoundedMap<K, V> extends k2<K, V> {

    BoundedMap() {
        super(0);
    }

    public BoundedMap(int i) {
        super(0);
    }
}
