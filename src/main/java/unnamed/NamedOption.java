/*
 * Mp4Info base whose string form is exactly the name given at construction.
 */
package unnamed;

public abstract class NamedOption implements Mp4Metadata.Mp4Info {
    public final String name;

    public NamedOption(String s) {
        name = s;
    }

    @Override
    public String toString() {
        return name;
    }
}
