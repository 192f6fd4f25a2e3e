/*
 * Declares map operations on values typed as Object: create, view as mutable or as metadata,
 * merge, size, and freeze.
 */
package unnamed;

interface MapSchemaFactory {
    MapSchema newMap();

    MapSchema forMapData(Object obj);

    MapUtil.MapMetadata<?, ?> forMapMetadata(Object obj);

    MapSchema forMutableMapData(Object obj);

    int getSerializedSize(int i, Object key, Object value);

    boolean isImmutable(Object obj);

    MapSchema mergeFrom(Object obj, Object other);

    Object toImmutable(Object obj);
}
