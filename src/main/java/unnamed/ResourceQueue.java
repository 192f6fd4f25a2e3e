/*
 * Queue contract over Allocation items; a Node links items through next() into a chain that
 * enqueue receives.
 */
package unnamed;

public interface ResourceQueue {
    public interface Node {
        Allocation getItem();

        Node next();
    }

    void clear();

    void enqueue(Node resource);

    Allocation peek();

    void push(Allocation resource);

    int size();
}
