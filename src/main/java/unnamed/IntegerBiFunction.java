/*
 * Two-argument function that casts its inputs and returns the IndexedEditor's withIndex result for
 * the Integer index.
 */
package unnamed;

public final class IntegerBiFunction implements BiProvider {

	@Override
	public final Object invoke(Object editable, Object integer) {
		IndexedEditor indexedEditor = (IndexedEditor) editable;
		return indexedEditor.withIndex((Integer) integer);
	}
}
