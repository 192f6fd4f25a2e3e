package com.vc.utils.network;

/**
 * One name=value parameter of a URL query; valid when it has a name.
 */
public class UrlPair {

    private final String name;
    private final String value;

    private UrlPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static UrlPair createUrlPair(String name, String value) {
        return new UrlPair(name, value);
    }

    /** "name=value" split at the first '='; a text with no '=' is a name with an empty value. */
    public static UrlPair convertToUrlPair(String param) {
        int separator = param.indexOf('=');
        if (separator < 0) {
            return new UrlPair(param, "");
        }
        return new UrlPair(param.substring(0, separator), param.substring(separator + 1));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isValid() {
        return name != null && !name.isEmpty();
    }
}
