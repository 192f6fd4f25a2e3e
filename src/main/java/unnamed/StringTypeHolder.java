/*
 * Holds a map-entry schema, built once at class load, whose keys and values are both strings.
 */
package unnamed;

final class StringTypeHolder {
  static final MapEntryMetadata stringPairSchema;

  static {
    WireFieldType stringType = WireFieldType.STRING;
    stringPairSchema = MapEntryMetadata.create(stringType, stringType);
  }
}
