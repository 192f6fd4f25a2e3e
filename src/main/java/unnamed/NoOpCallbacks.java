/*
 * Declares no members, so all of its behaviour comes from Transformation.ResultTransformer's
 * defaults.
 */
package unnamed;

final class NoOpCallbacks implements Transformation.ResultTransformer {
   public NoOpCallbacks() {
   }
}
