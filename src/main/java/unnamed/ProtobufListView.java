/*
 * List type that also offers a mutable copy, an immutability switch and a default value.
 */
package unnamed;

import java.util.List;

public interface ProtobufListView extends List {
    List mutableCopy();

    void makeImmutable();

    Object getDefault();
}
