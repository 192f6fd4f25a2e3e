/*
 * Provides message info for gu3 message classes. It accepts only gu3 or its subclasses and gets
 * the info by asking the class's default instance for BUILD_MESSAGE_INFO.
 */
package unnamed;

final class fu3 implements ph5 {
    private static final fu3 INSTANCE = new fu3();

    public fu3() {}

    public static fu3 getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean isSupported(Class<?> clazz) {
        return gu3.class.isAssignableFrom(clazz);
    }

    @Override
    public final nh5 messageInfoFor(Class<?> clazz) {
        // An unsupported class is reported through ErrorLogger.b and gives null.
        if (!gu3.class.isAssignableFrom(clazz)) {
            ErrorLogger.b("Unsupported message type: ".concat(clazz.getName()));
            return null;
        }

        try {
            Class<? extends gu3> generatedClass = clazz.asSubclass(gu3.class);
            // gu3.k finds the default instance of the class, and its i method builds the info, as
            // the ModelConfigMessage switch shows.
            return (nh5) gu3.k(generatedClass)
                    .i(gu3.f.BUILD_MESSAGE_INFO);
        } catch (Exception e) {
            // Any exception here is passed to Unreachable.b, and null is returned.
            Unreachable.b("Unable to get message info for ".concat(clazz.getName()), e);
            return null;
        }
    }
}
