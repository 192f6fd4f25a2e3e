/*
 * Single-method factory that creates a Product from a given target object.
 */
package unnamed;

interface InstanceFactory {
    Product newInstance(Object target);
}
