/*
 * Message type with a single shared default instance, registered when the class loads.
 * invokeMethod answers numbered requests from the base class with the default instance, a new
 * empty instance, a builder, schema info or a byte.
 */
package unnamed;

public final class ProtoMessage3 extends ProtoBase implements ProtoOrBuilder {
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    private int zzd;
    private int zzh;
    private int zzi;
    private NestedProtoMessage zzj;
    private boolean zzk;
    private int zzl;
    private boolean zzm;
    private boolean zzn;
    private boolean zzo;
    private long zzp;
    private String zze = "";
    private String zzf = "";
    private String zzg = "";

    static {
        ProtoBase.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    /**
     * Private, so new instances come only from invokeMethod or the default instance.
     */
    private ProtoMessage3() {
    }

    @Override
    protected final Object invokeMethod(int i, ProtoBase argument) {
        // Requests 1, 3, 4, 5 and 6 return, in order, the byte 1, schema info, a new instance, a
        // builder over the default instance, and the default instance itself. Request 2, and any
        // other number, returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", LeadingEnumVerifier.INSTANCE, "", "", "", "", TrailingEnumVerifier.INSTANCE, "", "", "", ""});
            case 3:
                return new ProtoMessage3();
            case 4:
                return new ProtoMessage3Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
