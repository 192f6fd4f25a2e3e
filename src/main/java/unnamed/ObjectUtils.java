/*
 * Small helpers: a null-safe equality test, and a builder that collects name/value entries for an
 * object and prints them after the object's simple class name.
 */
package unnamed;

import java.util.ArrayList;

public final class ObjectUtils {
    public static boolean equal(Object left, Object right) {
        // Two nulls are equal through ==, and a null left with a non-null right is unequal without
        // calling equals.
        return left == right || (left != null && left.equals(right));
    }

    public static ObjectDescription describe(Object subject) {
        return new ObjectDescription(subject);
    }

    public static final class ObjectDescription {
        private final Object subject;
        private final ArrayList entries;

        ObjectDescription(Object subject) {
            this.subject = subject;
            entries = new ArrayList<>();
        }

        public final void add(Object value, String name) {
            int nameLength = name.length();
            String valueText = String.valueOf(value);
            int valueLength = valueText.length();
            // The StringBuilder is presized to the name, one separator character and the value
            // text.
            String entry = o6.b(new StringBuilder(nameLength + 1 + valueLength), name, "=", valueText);
            entries.add(entry);
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder(100);
            // Uses the subject's class, so a null subject throws NullPointerException here.
            builder.append(subject.getClass().getSimpleName());
            builder.append('{');
            ArrayList list = entries;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                builder.append((String) list.get(i));
                // The separator goes only between entries: entries a and b on a Foo give "Foo{a,
                // b}", and no entries give "Foo{}".
                if (i < size - 1) {
                    builder.append(", ");
                }
            }
            return builder.append('}').toString();
        }
    }
}
