package unnamed;

/** Offload support flags for a format. */
public final class FormatCapabilities {

  /** The default instance. */
  public static final FormatCapabilities DEFAULT = new Builder().build();

  /** Whether the format is supported. */
  public final boolean formatSupported;

  /** First secondary offload flag; only valid together with {@link #formatSupported}. */
  public final boolean secondaryOffloadA;

  /** Second secondary offload flag; only valid together with {@link #formatSupported}. */
  public final boolean secondaryOffloadB;

  FormatCapabilities(Builder builder) {
    formatSupported = builder.formatSupported;
    secondaryOffloadA = builder.secondaryOffloadA;
    secondaryOffloadB = builder.secondaryOffloadB;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || FormatCapabilities.class != other.getClass()) {
      return false;
    }

    FormatCapabilities that = (FormatCapabilities) other;
    return formatSupported == that.formatSupported
        && secondaryOffloadA == that.secondaryOffloadA
        && this.secondaryOffloadB == that.secondaryOffloadB;
  }

  @Override
  public final int hashCode() {
    return ((formatSupported ? 1 : 0) << 2)
        + ((secondaryOffloadA ? 1 : 0) << 1)
        + (secondaryOffloadB ? 1 : 0);
  }

  /** A builder for FormatCapabilities. */
  public static final class Builder {

    private boolean formatSupported;
    private boolean secondaryOffloadA;
    private boolean secondaryOffloadB;

    /** Sets the first secondary offload flag. */
    public final void setSecondaryOffloadA(boolean isSecondaryOffloadASupported) {
      secondaryOffloadA = isSecondaryOffloadASupported;
    }

    /** Sets the second secondary offload flag. */
    public final void setSecondaryOffloadB(boolean isSecondaryOffloadBSupported) {
      secondaryOffloadB = isSecondaryOffloadBSupported;
    }

    /** Sets whether the format is supported. */
    public final void setFormatSupported(boolean isFormatSupported) {
      formatSupported = isFormatSupported;
    }

    /**
     * Builds the capabilities. Logs and returns null when a secondary flag is set
     * while the format itself is not supported.
     */
    public final FormatCapabilities build() {
      if (!formatSupported && (secondaryOffloadA || secondaryOffloadB)) {
        DebugLogger.log("Secondary offload attribute fields are true but primary isFormatSupported is false");
        return null;
      } else {
        return new FormatCapabilities(this);
      }
    }
  }
}
