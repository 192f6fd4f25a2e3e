package com.vc.utils.log;

import java.net.URI;

/**
 * Readable text of a value for the logs: a URI part by part, a collection item by item.
 */
public final class TextDumpHelper {

    private TextDumpHelper() {
    }

    public static String dump(Object value) {
        if (value instanceof URI) {
            URI uri = (URI) value;
            return "scheme=" + uri.getScheme() + ", host=" + uri.getHost() + ", port=" + uri.getPort()
                    + ", path=" + uri.getPath() + ", query=" + uri.getQuery() + ", fragment=" + uri.getFragment();
        }
        if (value instanceof Iterable) {
            StringBuilder text = new StringBuilder();
            int count = 0;
            for (Object item : (Iterable<?>) value) {
                text.append('\n').append(item);
                count++;
            }
            return count + " items:" + text;
        }
        return String.valueOf(value);
    }
}
