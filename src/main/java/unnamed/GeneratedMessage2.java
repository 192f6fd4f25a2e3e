/*
 * Message class whose shared default instance, zzb, is registered with GeneratedMessageBase when
 * the class loads. dynamicMethod chooses by request number whether to return an initialized flag,
 * schema info, a new instance, a builder or the default instance.
 */
package unnamed;

public final class GeneratedMessage2 extends GeneratedMessageBase implements MessageOrBuilder2 {
    private static final GeneratedMessage2 zzb = new GeneratedMessage2();
    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;
    private int zzh = 2;

    static {
        GeneratedMessageBase.registerDefaultInstance(GeneratedMessage2.class, zzb);
    }

    private GeneratedMessage2() {
    }

    @Override
    protected final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Request 1 gives byte 1, 3 gives schema info, 4 a new instance, 5 a builder and 6 the
        // default. Request 2 and any other value give null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        return null;
                    }
                    return zzb;
                }
                return new GeneratedMessage2Builder(zzb);
            }
            return new GeneratedMessage2();
        }
        Object[] objArr = {"", "", FieldVerifier.INSTANCE, "", "", ""};
        GeneratedMessage2 defaultInstance = zzb;
        return new MessageSchemaInfo(defaultInstance, "", objArr);
    }
}
