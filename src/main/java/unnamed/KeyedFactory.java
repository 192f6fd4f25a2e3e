/*
 * Makes a fresh diagnostic builder for each call by copying a template builder and putting the
 * given diagnostic under a fixed key.
 */
package unnamed;

final class KeyedFactory implements DiagnosticFactory {
    private final DiagnosticBuilder builder;
    private final String key;

    public KeyedFactory(DiagnosticBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public final DiagnosticBuilder create(Diagnostic diagnostic) {
        DiagnosticBuilder diagnosticBuilder = builder;
        // Copying leaves the shared template unchanged, so entries from one create call never show
        // up in another.
        diagnosticBuilder = diagnosticBuilder.copy();
        diagnosticBuilder.put(key, diagnostic);
        return diagnosticBuilder;
    }
}
