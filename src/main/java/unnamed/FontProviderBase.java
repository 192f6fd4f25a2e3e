/*
 * Every one of the four Typeface factory methods executes throw null, raising a
 * NullPointerException whatever the input. The constructor builds a ConcurrentHashMap and keeps no
 * reference to it. A subclass has to override any factory method it expects to return a Typeface.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class FontProviderBase {
   FontProviderBase() {
      new ConcurrentHashMap<>();
   }

   public Typeface createFromFontInfo(Context context, FontResourceParser.FamilyFilesEntry entry, Resources resources, int style) {
      throw null;
   }

   public Typeface createFromFontFiles(Context context, FontContract.FontFileInfo[] fonts, int style) {
      throw null;
   }

   public Typeface createFromFontIds(Context context, int style, List fonts) {
      throw null;
   }

   public Typeface createFromResourceFile(Context context, Resources resources, int id, String path) {
      throw null;
   }
}
