/*
 * Protocol-buffer lite message, built on GeneratedMessageLite, with an int version as field 1 and
 * a ByteString keyValue as field 3. The runtime drives it through i, which by method ordinal
 * returns the initialized flag, the field layout, new instances, builders, the default instance or
 * the shared parser. A single default instance is created and registered in the static block, and
 * both newBuilder and parseFrom start from it.
 */
package unnamed;

public final class VersionedKeyValue2 extends GeneratedMessageLite<VersionedKeyValue2, VersionedKeyValue2.Builder> implements th5 {

    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * Created lazily in i and published through this volatile field.
     */
    private static volatile Parser<VersionedKeyValue2> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedKeyValue2 DEFAULT_INSTANCE;
    private int version_;
    /**
     * Starts at ByteString.C, which getKeyValue returns until setKeyValue replaces it.
     */
    private ByteString keyValue_ = ByteString.C;

    public static final class Builder extends GeneratedMessageLite.Builder<VersionedKeyValue2, VersionedKeyValue2.Builder> implements th5 {

        @Override
        public final GeneratedMessageLite buildPartial() {
            return d();
        }

        @Override
        public final GeneratedMessageLite getDefaultInstanceForType() {
            return g();
        }

        private Builder() {
            // Every builder starts from the shared default instance.
            super(VersionedKeyValue2.DEFAULT_INSTANCE);
        }

        Builder(int i) {
            this();
        }
    }

    @Override
    protected final Object i(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        Object[] objArr;
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            // Only this case falls through to the r call after the switch, with the field names in
            // field-number order, version then keyValue.
            case 2:
                // Field names are resolved by reflection.
                objArr = new Object[]{"version_", "keyValue_"};
                break;
            case 3:
                return new VersionedKeyValue2();
            case 4:
                return new VersionedKeyValue2.Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<VersionedKeyValue2> current = PARSER;
                // Double-checked creation: the volatile field is read once into current, and on
                // null the class lock is taken and the field is checked again, so concurrent
                // callers share one parser.
                if (current == null) {
                    Parser<VersionedKeyValue2> parser;
                    synchronized (VersionedKeyValue2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.b<>();
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return current;
            default:
                ThrowHelper.fail();
                return null;
        }
        return r(DEFAULT_INSTANCE, "", objArr);
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return l();
    }

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {
        return q();
    }

    static {
        VersionedKeyValue2 versionedKeyValue2 = new VersionedKeyValue2();
        DEFAULT_INSTANCE = versionedKeyValue2;
        GeneratedMessageLite.x(VersionedKeyValue2.class, versionedKeyValue2);
    }

    private VersionedKeyValue2() {
    }

    public static VersionedKeyValue2.Builder newBuilder() {
        return (VersionedKeyValue2.Builder) DEFAULT_INSTANCE.h();
    }

    public static VersionedKeyValue2 parseFrom(ByteString source, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.t(DEFAULT_INSTANCE, source, extensionRegistryLite);
    }

    static void clearVersion(VersionedKeyValue2 obj) {
        // Sets version back to 0, the value a new instance starts with.
        obj.version_ = 0;
    }

    static void setKeyValue(VersionedKeyValue2 obj, ByteString byteString) {
        obj.getClass();
        obj.keyValue_ = byteString;
    }
}
