package unnamed;

public final class ThrowingIdentity {
  // Instances support neither equality checks nor hashing.
  @Override
  public final boolean equals(Object other) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
