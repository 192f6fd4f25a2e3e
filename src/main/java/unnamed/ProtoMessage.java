/*
 * A message class whose dispatch method answers numbered runtime requests: memoized initialization
 * state, schema info, new instances, builders and the shared default instance.
 */
package unnamed;

public final class ProtoMessage extends ProtoBase implements ProtoOrBuilder {
  private static final ProtoMessage DEFAULT_INSTANCE;
  private int bitField0_;
  private int bitField1_;
  private AuthMessage authMessage_;
  private ExternalMessage externalMessage_;
  private McuStream mcuStream_;
  /**
   * Starts at 2 and is overwritten with 0 or 1 by dispatch.
   */
  private byte memoizedIsInitialized = 2;
  private int bits_;
  private int flags_ = 17;
  private ProtoList chatMessage_ = ProtoArrayList.emptyList();
  private ProtoList floorRequest_ = ProtoArrayList.emptyList();

  private ProtoMessage() {
  }

  /** Runs the runtime operation selected by {@code n}. */
  @Override
  protected final Object dispatch(int n, ProtoBase protoBase) {
    // Requests count from 1: 1 returns the memoized flag, 3 the schema info, 4 a new instance, 5 a
    // builder and 6 the default instance; any other number stores 1 when protoBase is non-null,
    // else 0, and returns null.
    int i = n - 1;
    if (i != 0) {
      if (i != 2) {
        if (i != 3) {
          if (i == 4) {
            return new ProtoMessageBuilder(ProtoMessage.DEFAULT_INSTANCE);
          }
          if (i != 5) {
            memoizedIsInitialized = (protoBase == null ? (byte) 0 : (byte) 1);
            return null;
          }
          return ProtoMessage.DEFAULT_INSTANCE;
        }
        return new ProtoMessage();
      }
      Object[] objects = {"", "", EnumVerifier.INSTANCE, "", ChatMessage.class, "", "", "", "", "", FloorRequest.class, ""};
      return new RawProtoInfo(DEFAULT_INSTANCE, "", objects);
    }
    return memoizedIsInitialized;
  }

  static {
    // The default instance is built and registered when the class loads, so dispatch can return
    // it.
    DEFAULT_INSTANCE = new ProtoMessage();
    ProtoBase.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
  }
}
