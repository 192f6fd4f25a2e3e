/*
 * Maps one input to a result chosen by the variant. 0 checks a digits-row string, and 1 collects
 * column 0 of every row of an SQL statement as ints. Any other value converts a Measurement's
 * value to an int.
 */
package unnamed;

import com.prilavel.gui.pincode.view.components.ComposableSingletons$DigitsRowKt;

public final class MappingFunction implements Action1 {
    public final int variant;

    public MappingFunction(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.variant) {
            case 0:
                return ComposableSingletons$DigitsRowKt.requireDigitsRowText((String) input);
            case 1:
                SqlStatement sqlStatement = (SqlStatement) input;
                sqlStatement.getClass();
                GrowableList values = new GrowableList<>();
                while (sqlStatement.step()) {
                    // The cast truncates each long to an int.
                    values.add((int) sqlStatement.getLong(0));
                }
                return values.build();
            default:
                return Integer.valueOf((int) ((Measurement) input).value());
        }
    }
}
