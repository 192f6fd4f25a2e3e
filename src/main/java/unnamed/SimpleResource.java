/*
 * Resource that wraps one non-null object: get returns it, recycle does nothing, size is reported
 * as 1, and the resource class is the object's runtime class.
 */
package unnamed;

import java.io.File;

public final class SimpleResource implements Resource {
    protected final Object data;

    public SimpleResource(Object data) {
        HexFormatter.checkNotNull(data, "Argument must not be null");
        this.data = data;
    }

    @Override
    public final void recycle() {}

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) data.getClass();
    }

    @Override
    public final Object get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
