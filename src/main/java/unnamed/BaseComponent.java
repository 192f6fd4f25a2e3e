/*
 * Declares an abstract ComponentBase subtype that adds no members of its own.
 */
package unnamed;

public abstract class BaseComponent extends ComponentBase {}
