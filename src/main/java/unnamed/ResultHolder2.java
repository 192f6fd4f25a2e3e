package unnamed;

final class ResultHolder2 {
    public Object payload;
    public final Owner owner;
    public int sequence;
    public int flags;
    public long timestamp;

    ResultHolder2(Owner owner) {
        this.owner = owner;
    }

    // Joins prefix, first, separator and last into one string, presizing the builder.
    static String concat(int last, int first, byte extraLength, String prefix, String separator) {
        // capacity only presizes the builder. For example, first 12 and last 345 with extraLength
        // 3 give 2+3+3=8.
        int capacity = String.valueOf(first).length() + extraLength + String.valueOf(last).length();
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(last).toString();
    }
}
