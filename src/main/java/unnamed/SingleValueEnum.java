/*
 * Enum with the single constant DEFAULT.
 */
package unnamed;

public enum SingleValueEnum {
    DEFAULT,
}
