package unnamed;

final class DefaultConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field makes sure SharedConstants is initialized.
        int value = SharedConstants.value;
    }
}
