/*
 * Builds a field schema for a message class. The schema info is looked up through a composite of
 * the generated infos and a shared EmptySchemaInfos, and the info's format decides between a
 * standard schema and a set-format schema.
 */
package unnamed;

final class MessageSchemaFactory {

    private final CompositeSchemaInfos factory;
    private static final EmptySchemaInfos schemaCache = new EmptySchemaInfos();

    public MessageSchemaFactory() {
        GeneratedSchemaInfos generated = GeneratedSchemaInfos.getInstance();
        int i = SchemaDefaults.flag;
        SchemaInfoSource[] sources = {generated, schemaCache};
        CompositeSchemaInfos factory = new CompositeSchemaInfos(sources);
        byte[] bytes = ByteArrays.DEFAULT;
        this.factory = factory;
    }

    public final FieldSchema createSchema(Class cls) {
        int i = SchemaHelpers.flag;
        if (!GeneratedMessageBase.class.isAssignableFrom(cls)) {
            int i2 = SchemaDefaults.flag;
        }
        SchemaInfo info = this.factory.infoFor(cls);
        // Messages that do not use set format get a standard schema built from the info, the
        // unknown-field handler and an extension handler that may be null.
        if (!info.usesSetFormat()) {
            int i3 = SchemaDefaults.flag;
            int i4 = ExtensionDefaults.flag;
            int i5 = MapDefaults.flag;
            UnknownFieldHandler unknownFields = SchemaHelpers.unknownFieldHandler();
            ExtensionHandler extensions = null;
            // syntaxCode() - 1 equals 1 only for a code of 2. That code alone leaves extensions
            // null; every other code attaches ExtensionHandlers.get().
            if (info.syntaxCode() - 1 != 1) {
                extensions = ExtensionHandlers.get();
            }
            int i6 = ListDefaults.flag;
            return StandardSchema.create(info, unknownFields, extensions);
        }
        int i3 = SchemaDefaults.flag;
        // Set-format messages always get both the unknown-field and extension handlers, plus the
        // info's default instance.
        return SetFormatSchema.create(SchemaHelpers.unknownFieldHandler(), ExtensionHandlers.get(), info.defaultInstance());
    }
}
