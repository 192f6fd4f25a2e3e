/*
 * A single-method interface with a no-argument release call.
 */
package unnamed;

public interface Releasable {

	void release();

}
