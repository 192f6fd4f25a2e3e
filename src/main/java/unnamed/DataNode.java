/*
 * A leaf node named "#data" with node type 0, whose HTML output is just its own value.
 */
package unnamed;

import java.io.IOException;

public final class DataNode extends LeafValueNode {
    @Override
    public final int nodeType() {
        return 0;
    }

    @Override
    public final String nodeName() {
        return "#data";
    }

    @Override
    final void outerHtmlHead(StringBuilder sb, int depth, Document.OutputSettings outputSettings) throws IOException {
        // Appends the raw own value; no escaping happens in this method, and the depth and output
        // settings are not used.
        sb.append(getOwnValue());
    }

    @Override
    final void outerHtmlTail(StringBuilder sb, int depth, Document.OutputSettings outputSettings) {
    }

    @Override
    public final String toString() {
        return outerHtml();
    }
}
