/*
 * Holds static int arrays of fixed values, several of them empty; the fields are public and not
 * final, so any code can replace an array or change its entries.
 */
package unnamed;

public final class StyleableIds {
    public static int[] ATTRS_A = {};

    public static int[] ATTRS_B = {};

    public static int[] ATTRS_C = {};

    public static int[] ATTRS_D = {};

    public static int[] ATTRS_E = {};

    public static int[] ATTRS_F = {
            2130969834,
            2130969835,
            2130969836,
            2130969837,
            2130969838,
            2130969839
    };

    public static int[] ATTRS_G = {};

    public static int[] ATTRS_H = {
            16842972,
            16843551,
            2130969627,
            2130969880,
            2130970564
    };

    public static int[] ATTRS_I = {
            16842960,
            2130968988
    };

    public static int[] ATTRS_J = {};

    /**
     * The value 2130968988 appears both here and in ATTRS_I.
     */
    public static int[] ATTRS_K = {
            2130968988,
            2130970060,
            2130970061,
            2130970062,
            2130970063
    };
}
