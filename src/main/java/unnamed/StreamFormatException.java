/*
 * IOException subtype that adds no fields and offers only the implicit no-argument constructor.
 */
package unnamed;

import java.io.IOException;

public final class StreamFormatException extends IOException {}
