/*
 * Builds lookup tables once in the shared INSTANCE and does field arithmetic modulo 929 through
 * them: multiply and inverse turn values into exponents via logs, add exponents modulo 928, and
 * map back with powers, while add and subtract work on plain residues.
 */
package unnamed;

/**
 * Arithmetic over GF(929) using 3 as generator.
 */
public final class GaloisField {

    public static final GaloisField INSTANCE;
    private final int[] logs;
    private final GaloisPolynomial one;
    private final int[] powers;
    private final GaloisPolynomial zero;

    static {
        INSTANCE = new GaloisField();
    }

    private GaloisField() {
        int i;
        // The table has 929 entries so that index 928, holding 1 because 3^928 ≡ 1 mod 929, exists
        // for inverse(1), where 928 - logs[1] is 928.
        this.powers = new int[929];
        this.logs = new int[929];
        int power = 1;
        for (int index = 0; index < 929; index++) {
            this.powers[index] = power;
            power = (power * 3) % 929;
        }
        // Only the 928 nonzero values get a log; logs[0] stays 0, so zero must be screened, as
        // multiply, log and inverse do.
        for (i = 0; i < 928; i++) {
            this.logs[this.powers[i]] = i;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        this.one = new GaloisPolynomial(this, new int[]{1});
    }

    final int add(int a, int b) {
        return (a + b) % 929;
    }

    final GaloisPolynomial monomial(int degree, int coefficient) {
        if (degree < 0) {
            Checks.fail();
            return null;
        }
        if (coefficient == 0) {
            return this.zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    final int exp(int a) {
        return this.powers[a];
    }

    final GaloisPolynomial getOne() {
        return this.one;
    }

    final GaloisPolynomial getZero() {
        return this.zero;
    }

    final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Example: logs[3] is 1, so inverse(3) reads powers[927], which is 310, since 3 × 310 =
        // 930 ≡ 1.
        return this.powers[928 - this.logs[a]];
    }

    final int log(int a) {
        if (a == 0) {
            Checks.fail();
            return 0;
        }
        return this.logs[a];
    }

    final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example: multiply(3, 9) adds logs 1 and 2 and returns powers[3] = 27.
        return this.powers[(this.logs[a] + this.logs[b]) % 928];
    }

    final int subtract(int a, int b) {
        return ((a + 929) - b) % 929;
    }
}
