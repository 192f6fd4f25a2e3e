package unnamed;

import java.util.List;

/** The item that lies a count from a list's end. */
public final class ListItemAccessor {

    private ListItemAccessor() {
    }

    public static Object getItem(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    public static Object getFromEnd(int fromEnd, List<?> list) {
        return getItem(fromEnd, list);
    }
}
