package unnamed;

import android.content.Context;

final class FlagsContextImpl extends FlagsContext {
  private final Context context;
  private final Provider overrides;

  FlagsContextImpl(Context context, Provider overrides) {
    this.context = context;
    this.overrides = overrides;
  }

  @Override
  final Context getContext() {
    return this.context;
  }

  @Override
  final Provider getOverrides() {
    return this.overrides;
  }

  public final boolean equals(Object obj) {
    Provider overrides;
    if (obj == this) {
      return true;
    }
    if (obj instanceof FlagsContext) {
      FlagsContext other = (FlagsContext) obj;
      // A null overrides equals only another null; otherwise Provider.equals decides.
      if (this.context.equals(other.getContext()) && ((overrides = this.overrides) != null ? overrides.equals(other.getOverrides()) : other.getOverrides() == null)) {
        return true;
      }
    }
    return false;
  }

  public final int hashCode() {
    // Mixes the context hash with 1000003 before XORing in the overrides hash, using 0 when
    // overrides is null.
    int hashCode = ((this.context.hashCode() ^ 1000003) * 1000003);
    Provider overrides = this.overrides;
    return hashCode ^ (overrides == null ? 0 : overrides.hashCode());
  }

  public final String toString() {
    String strValueOf = this.context.toString();
    String str = String.valueOf(this.overrides);
    // 45 is the combined length of the two label literals (21 + 24), and the extra 1 covers the
    // closing brace.
    StringBuilder sb = new StringBuilder(strValueOf.length() + 45 + str.length() + 1);
    StringAppender.appendAll(sb, "FlagsContext{context=", strValueOf, ", hermeticFileOverrides=", str);
    sb.append("}");
    return sb.toString();
  }
}
