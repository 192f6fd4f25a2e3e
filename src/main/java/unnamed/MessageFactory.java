/*
 * Creates a GeneratedMessageLite instance from a single untyped argument.
 */
package unnamed;

interface MessageFactory {
    GeneratedMessageLite newInstance(Object obj);
}
