/*
 * Script number value that wraps a Double and stores null as NaN. It converts to text, to a
 * boolean and to a copy, and toString is the only method call it supports.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class NumberValue implements ScriptValue {
    private final Double value;

    public NumberValue(Double value) {
        if (value == null) {
            this.value = Double.NaN;
        } else {
            this.value = value;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NumberValue)) {
            return false;
        }
        // Double.equals is used, so NaN equals NaN while 0.0 and -0.0 differ; hashCode follows the
        // same rule.
        return value.equals(((NumberValue) object).value);
    }

    @Override
    public final String formatNumber() {
        if (Double.isNaN(value)) {
            return "";
        }
        if (Double.isInfinite(value)) {
            return this.value > 0.0 ? "Infinity" : "-Infinity";
        }
        BigDecimal decimal = BigDecimal.valueOf(value);
        // Zero becomes an unscaled BigDecimal, and other values drop their trailing zeros, so 1.50
        // becomes 1.5 with scale 1 and precision 2.
        BigDecimal normalized = decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros();
        DecimalFormat decimalFormat = new DecimalFormat("");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // With a positive scale the fraction digits are precision minus one, so 1.5 gets 1. With a
        // scale of zero or less, such as 100 stored as 1E+2 with scale -2, the value is negative,
        // and DecimalFormat treats it as zero.
        decimalFormat.setMinimumFractionDigits((normalized.scale() > 0 ? normalized.precision() : normalized.scale()) - 1);
        String formatted = decimalFormat.format(normalized);
        int markerIndex = formatted.indexOf("");
        if (markerIndex <= 0) {
            return formatted;
        }
        int exponent = Integer.parseInt(formatted.substring(markerIndex + 1));
        // Exponents from -6 through 20 are printed in plain notation via toPlainString; outside
        // that range the formatted text is kept after its replacements.
        return ((exponent >= 0 || exponent <= -7) && (exponent < 0 || exponent >= 21)) ? formatted.replace("", "").replace("", "") : normalized.toPlainString();
    }

    @Override
    public final ScriptValue callMethod(String name, ScriptContext context, ArrayList args) {
        // Any method name other than toString throws an IllegalArgumentException whose message
        // names the formatted number and the method.
        if (!"toString".equals(name)) {
            String text = formatNumber();
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(".");
            sb.append(name);
            sb.append(" is not a function.");
            throw new IllegalArgumentException(sb.toString());
        }
        return new StringValue(formatNumber());
    }

    @Override
    public final Boolean getBoolean() {
        // NaN and zero, including -0.0, are false; every other value, infinities included, is
        // true.
        return Boolean.valueOf((Double.isNaN(value) || value == 0.0) ? false : true);
    }

    @Override
    public final Iterator getIterator() {
        return null;
    }

    @Override
    public final Double getNumber() {
        return value;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final ScriptValue copy() {
        Double d = value;
        return new NumberValue(d);
    }

    @Override
    public final String toString() {
        return formatNumber();
    }
}
