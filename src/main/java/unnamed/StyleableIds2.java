/*
 * Holds three static int arrays of attribute resource ids, one per named group.
 */
package unnamed;

public final class StyleableIds2 {
    public static int[] actionBarAttrs = {16842755, 2130968588, 2130969067, 2130969068, 2130970335};
    public static int[] chipAttrs = {2130969893};
    public static int[] cardAttrs = {2130969355};
}
