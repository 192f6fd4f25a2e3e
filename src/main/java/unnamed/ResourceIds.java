package unnamed;

/** Styleable attribute arrays. */
public final class ResourceIds {
  public static int[] THEME_ATTRS = {2130969161};
}
