/*
 * Node with no children whose value is kept as a single string until an attribute access needs a
 * map, and then moves lazily into an Attributes instance keyed by nodeName(). Reads through
 * getValueFor and leafValue avoid that conversion, while attr, hasAttr, attributes and most
 * setAttr calls force it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

abstract class LeafValueNode extends Node {
    /**
     * One shared immutable empty list serves every instance as its child list.
     */
    private static final List<Node> EMPTY_NODES = Collections.EMPTY_LIST;
    // Either the plain value string or, once attributes are needed, an Attributes instance
    Object value;

    /**
     * Example: the value "hi" becomes an Attributes holding nodeName() mapped to "hi", and a null
     * value yields an empty Attributes; calling this again after conversion does nothing.
     */
    private void convertToAttributes() {
        Object current = this.value;
        if (!(current instanceof Attributes)) {
            Attributes attributes = new Attributes();
            this.value = attributes;
            if (current != null) {
                attributes.put(nodeName(), (String) current);
            }
        }
    }

    @Override // unnamed.Node
    protected final void doSetBaseUri(String baseUri) {
    }

    @Override // unnamed.Node
    protected final boolean hasAttributes() {
        return this.value instanceof Attributes;
    }

    @Override // unnamed.Node
    protected final List<Node> childNodeList() {
        return EMPTY_NODES;
    }

    @Override // unnamed.Node
    public String attr(String key) {
        convertToAttributes();
        return super.attr(key);
    }

    @Override // unnamed.Node
    public boolean hasAttr(String key) {
        convertToAttributes();
        return super.hasAttr(key);
    }

    @Override // unnamed.Node
    public Node setAttr(String key, String value) {
        // A nodeName() write before conversion replaces the plain string instead of creating a
        // map.
        if (!(this.value instanceof Attributes) && key.equals(nodeName())) {
            this.value = value;
            return this;
        }
        convertToAttributes();
        super.setAttr(key, value);
        return this;
    }

    @Override // unnamed.Node
    public String getValueFor(String key) {
        Preconditions2.checkNotNull(key);
        if (!(this.value instanceof Attributes)) {
            if (key.equals(nodeName())) {
                return (String) this.value;
            }
            // Before conversion only the nodeName() key has a value, and any other key reads as ""
            // without creating a map.
            return "";
        }
        return super.getValueFor(key);
    }

    @Override // unnamed.Node
    public final Attributes attributes() {
        convertToAttributes();
        return (Attributes) this.value;
    }

    @Override // unnamed.Node
    public String baseUri() {
        // A leaf has no base URI of its own: it asks its parent, and a detached leaf reports "".
        Node parent = this.parentNode;
        if (parent != null) {
            return parent.baseUri();
        }
        return "";
    }

    final String leafValue() {
        return getValueFor(nodeName());
    }

    public LeafValueNode() {
    }
}
