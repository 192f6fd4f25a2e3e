/*
 * Declares a record with count, mode, name and total fields plus a name flag. Its single default
 * instance is created at class load and registered with the base class, which asks dispatch for
 * objects by numeric code.
 */
package unnamed;

public final class ProtoRecord extends ProtoBase implements ProtoOrBuilder {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private int count_;
    private boolean hasName_;
    private int mode_;
    private String name_ = "";
    /**
     * total_ starts at 1, while the other numeric fields start at 0.
     */
    private int total_ = 1;

    static {
        ProtoRecord defaultInstance = new ProtoRecord();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoBase.registerDefault(ProtoRecord.class, defaultInstance);
    }

    private ProtoRecord() {
    }

    @Override
    protected final Object dispatch(int method, ProtoBase other) {
        // Codes are shifted down by one. Code 1 gives the byte 1, 3 the field info, 4 a new
        // record, 5 a builder over the default and 6 the default itself, while 2 and any other
        // code give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FieldVerifier.INSTANCE, "", ""});
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
