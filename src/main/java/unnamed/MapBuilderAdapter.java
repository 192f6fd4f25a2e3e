/*
 * Ends a multi-value map builder chain. build asks the stored keys builder for a backing map and
 * wraps it in a CustomMultiValueMap. That map gets its value lists from a ValueListFactory.
 */
package unnamed;

import java.util.Map;

final class MapBuilderAdapter extends MultiValueMapBuilder.ValuesBuilder<Object, Object> {
    final MultiValueMapBuilder.KeysBuilder source;

    MapBuilderAdapter(MultiValueMapBuilder.KeysBuilder keysBuilder) {
        this.source = keysBuilder;
    }

    @Override
    public final <K, V> MultiValueMap<K, V> build() {
        Map map = this.source.createMap();
        MultiValueMapBuilder.ValueListFactory valueFactory = new MultiValueMapBuilder.ValueListFactory<>();
        MultiValueMaps.CustomMultiValueMap multiValueMap = new MultiValueMaps.CustomMultiValueMap<>(map);
        // The factory is set before the map is returned, so it is in place from the map's first
        // use.
        multiValueMap.valueFactory = valueFactory;
        return multiValueMap;
    }
}
