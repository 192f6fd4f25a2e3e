package unnamed;

import java.util.List;

/** Small list and text helpers: the item that lies a count from a list's end, and a message with a value appended. */
public final class ListItemAccessor {

    private ListItemAccessor() {
    }

    public static Object getItem(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    public static Object getFromEnd(int fromEnd, List<?> list) {
        return getItem(fromEnd, list);
    }

    public static String append(Object value, String message) {
        return message + value;
    }
}
