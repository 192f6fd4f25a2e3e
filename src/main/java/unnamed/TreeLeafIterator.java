/*
 * Walks the leaves of a binary tree from left to right, keeping on a stack the internal nodes
 * whose right subtrees are still to be visited. A root that is itself a leaf yields just that one
 * leaf.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

final class TreeLeafIterator implements Iterator<TreeLeaf> {
    /**
     * Null when the root is a leaf. Otherwise it holds internal nodes whose right child has not
     * been entered yet.
     */
    private final ArrayDeque stack;
    private TreeLeaf current;

    TreeLeafIterator(
            TreeNode root
    ) {

        if (root instanceof InternalNode) {

            InternalNode rootNode = (InternalNode) root;
            ArrayDeque nodes = new ArrayDeque(rootNode.childCount());
            this.stack = nodes;

            nodes.push(rootNode);

            TreeNode child;

            // descend to the leftmost leaf, remembering the path
            for (child = InternalNode.leftChild(rootNode); child instanceof InternalNode; child = InternalNode.leftChild((InternalNode) child)) {

                this.stack.push((InternalNode) child);
            }

            // The loop stops at the first child that is not internal, which is the leftmost leaf.
            this.current = (TreeLeaf) child;
        } else {

            this.stack = null;
            this.current = (TreeLeaf) root;
        }
    }

    public final TreeLeaf next() {

        TreeLeaf result = this.current;

        if (result != null) {

            TreeLeaf following = null;

            TreeNode node;

            for (; ; ) {

                ArrayDeque nodes = this.stack;

                if (nodes == null || nodes.isEmpty()) {

                    break;
                }

                // Popping the nearest unfinished ancestor, entering its right child and then
                // descending left gives the next leaf in order.
                node = InternalNode.rightChild((InternalNode) nodes.pop());

                for (; node instanceof InternalNode; node = InternalNode.leftChild((InternalNode) node)) {

                    nodes.push((InternalNode) node);
                }

                TreeLeaf leaf = (TreeLeaf) node;

                // empty leaves are skipped
                if (leaf.count() != 0) {

                    following = leaf;

                    break;
                }
            }

            // Stays null once the stack empties, which makes hasNext false.
            this.current = following;

            return result;
        }

        // Calling next after the last leaf takes the raise path instead of returning a leaf.
        IllegalStateThrower.raise();

        return null;
    }

    public final boolean hasNext() {

        return this.current != null;
    }

    public final void remove() {

        throw new UnsupportedOperationException();
    }
}
