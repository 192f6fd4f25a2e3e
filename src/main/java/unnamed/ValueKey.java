package unnamed;

/**
 * Any equality check or hash on this type throws, including comparing an instance with itself.
 */
public final class ValueKey {

  @Override
  public final boolean equals(Object obj) {
    throw new NullPointerException();
  }
  
  @Override
  public final int hashCode() {
    throw new NullPointerException();
  }
}
