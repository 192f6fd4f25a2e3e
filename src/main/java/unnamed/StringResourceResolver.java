package unnamed;

import android.content.Context;
import android.content.res.Resources;

// Resolver to get string resources by name at runtime.
public final class StringResourceResolver {
  private final Resources resources;
  private final String resourcePackageName;

  public StringResourceResolver(Context context) {
    // A context is required, because resources come from it.
    NullChecks.checkNotNull(context);
    this.resources = context.getResources();
    // Names are looked up in the package that owns this string resource.
    this.resourcePackageName =
        resources.getResourcePackageName(2132083179);
  }

  public String getStringByName(String name) {
    int identifier = resources.getIdentifier(name, "string", resourcePackageName);
    // getIdentifier returns 0 when no string has that name. That case is mapped to null.
    if (identifier == 0) {
      return null;
    }
    return resources.getString(identifier);
  }
}
