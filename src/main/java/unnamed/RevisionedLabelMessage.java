/*
 * A lite message holding a revision number and four string fields, each starting empty rather than
 * null. The static block builds the shared default instance and registers it before any other
 * static use. The runtime then asks dispatchMethod for that instance, new instances, builders and
 * message info.
 */
package unnamed;

public final class RevisionedLabelMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final RevisionedLabelMessage defaultInstance;
    private int bitField0_;
    private int revision_;
    private String name_ = "";
    private String email_ = "";
    private String phone_ = "";
    private String label_ = "";

    static {
        RevisionedLabelMessage revisionedLabelMessage = new RevisionedLabelMessage();
        defaultInstance = revisionedLabelMessage;
        LiteMessage.registerDefaultInstance(RevisionedLabelMessage.class, revisionedLabelMessage);
    }

    private RevisionedLabelMessage() {
    }

    public static RevisionedLabelMessage getDefaultInstance() {
        return defaultInstance;
    }

    // Answers the lite runtime's requests, selected by their ordinal.
    @Override
    protected final Object dispatchMethod(int i) {
        // Shifting by one maps 1 to 0. Ordinal 1 has no branch, so an input of 2 falls through to
        // the throw.
        int iOrdinal = i - 1;
        if (iOrdinal == 0) {
            return (byte) 1;
        }
        if (iOrdinal == 2) {
            // The message info is built from the default instance plus a six-element descriptor
            // array.
            return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", "", "", "", ""});
        }
        if (iOrdinal == 3) {
            return new RevisionedLabelMessage();
        }
        if (iOrdinal == 4) {
            return new RevisionedLabelBuilder(defaultInstance);
        }
        if (iOrdinal == 5) {
            return defaultInstance;
        }
        // throw null raises NullPointerException for ordinal 1 and for anything outside 0 to 5.
        throw null;
    }

    public final int getRevision() {
        return this.revision_;
    }

    public final String getLabel() {
        return this.label_;
    }
}
