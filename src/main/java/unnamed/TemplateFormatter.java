/*
 * Lenient formatting: each argument becomes text without letting a toString failure escape, then
 * the "%s" markers are filled in order and any leftover arguments are appended in brackets.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class TemplateFormatter {
   public static String formatTemplate(String template, Object... args) {
      String text;
      // The caller's array is overwritten with the text of each argument; null becomes "null".
      for(int index = 0; index < args.length; ++index) {
         Object arg = args[index];
         if (arg == null) {
            text = "null";
         } else {
            try {
               text = arg.toString();
            } catch (Exception e) {
               // A failing toString is logged as a warning and replaced by a marker naming the
               // class, the identity hash and the exception's class.
               String objectId = StringJoiner.b(arg.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(arg)));
               Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectId), e);
               text = TextConcat.a("<", objectId, " threw ", e.getClass().getName(), ">");
            }
         }

         args[index] = text;
      }

      StringBuilder builder = new StringBuilder(args.length * 16 + template.length());
      int templateStart = 0;

      int argIndex;
      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         // Each search starts after the last marker filled; a marker left without an argument
         // stays literal: "a %s b %s" with 1 gives "a 1 b %s".
         int placeholderStart = template.indexOf("%s", templateStart);
         if (placeholderStart == -1) {
            break;
         }

         builder.append(template, templateStart, placeholderStart);
         builder.append(args[argIndex]);
         templateStart = placeholderStart + 2;
      }

      builder.append(template, templateStart, template.length());
      // Arguments left over after the markers are listed at the end: "x %s" with 1, 2 and 3 gives
      // "x 1 [2, 3]".
      if (argIndex < args.length) {
         builder.append(" [");
         builder.append(args[argIndex]);

         for(int extraIndex = argIndex + 1; extraIndex < args.length; ++extraIndex) {
            builder.append(", ");
            builder.append(args[extraIndex]);
         }

         builder.append(']');
      }

      return builder.toString();
   }
}
