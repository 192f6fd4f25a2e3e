/*
 * Polynomial over a GaloisField with coefficients stored highest degree first. Every operation
 * uses the field's add, subtract and multiply and builds its result through the constructor, which
 * strips leading zeros so degree and isZero can read the array directly. Operations on polynomials
 * from different fields go to throwIllegal instead of computing. Results may share arrays or be
 * the operand itself, and no method writes an array after construction.
 */
package unnamed;

final class GaloisPolynomial {
    /**
     * Index 0 holds the highest degree. After construction it is nonzero unless the whole
     * polynomial is zero, which is stored as {0}.
     */
    private final int[] coefficients;
    private final GaloisField field;

    GaloisPolynomial(GaloisField field, int[] coefficients) {
        // An empty array takes the throwEmpty path, so there is no empty polynomial.
        if (coefficients.length == 0) {
            ImageFormats.throwEmpty();
            throw null;
        } else {
            this.field = field;
            int length = coefficients.length;
            // strip leading zero coefficients
            if (length > 1 && coefficients[0] == 0) {
                // Example: {0, 0, 3, 5} gives firstNonZero 2 and stores {3, 5}, that is 3x + 5.
                int firstNonZero = 1;

                while(firstNonZero < length && coefficients[firstNonZero] == 0) {
                    ++firstNonZero;
                }

                // If every coefficient is zero, the result collapses to the single-entry zero
                // polynomial.
                if (firstNonZero == length) {
                    this.coefficients = new int[]{0};
                } else {
                    this.coefficients = new int[length - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                }
            } else {
                // The caller's array is kept without copying, so the caller must not change it
                // afterwards.
                this.coefficients = coefficients;
            }
        }
    }

    final GaloisPolynomial add(GaloisPolynomial other) {
        final GaloisField otherField = other.field;
        GaloisField field = this.field;
        if (field.equals(otherField)) {
            if (this.isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] otherCoefficients = other.coefficients;
            final int[] ownCoefficients = this.coefficients;
            // Example: own {1, 2, 3} and other {4, 5} give larger {1, 2, 3}, smaller {4, 5} and
            // lengthDiff 1.
            int[] smaller = ownCoefficients;
            int[] larger = otherCoefficients;
            if (ownCoefficients.length > otherCoefficients.length) {
                smaller = otherCoefficients;
                larger = ownCoefficients;
            }

            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            // Higher-degree terms found only in the longer polynomial are copied unchanged. In the
            // example, sum[0] = 1, sum[1] = add(4, 2) and sum[2] = add(5, 3).
            System.arraycopy(larger, 0, sum, 0, lengthDiff);

            for(int index = lengthDiff; index < larger.length; ++index) {
                sum[index] = field.add(smaller[index - lengthDiff], larger[index]);
            }

            // Equal-length inputs can cancel the leading term, and the constructor then strips it.
            return new GaloisPolynomial(field, sum);
        } else {
            Throwing.throwIllegal("ModulusPolys do not have same ModulusGF field");
            return null;
        }
    }

    final int evaluateAt(int x) {
        // At 0 only the constant term is left, read from the end of the array.
        if (x == 0) {
            return this.coefficient(0);
        } else {
            GaloisField field = this.field;
            int[] coefficients = this.coefficients;
            // At 1 every power is 1, so the value is the field sum of all coefficients.
            if (x == 1) {
                int sum = 0;

                for(int index = 0, length = coefficients.length; index < length; ++index) {
                    sum = field.add(sum, coefficients[index]);
                }

                return sum;
            } else {
                // Horner's scheme
                int result = coefficients[0];

                // Horner's rule: for {2, 3, 4} the loop computes (2·x + 3)·x + 4 with field
                // operations.
                for(int index = 1, length = coefficients.length; index < length; ++index) {
                    result = field.add(field.multiply(x, result), coefficients[index]);
                }

                return result;
            }
        }
    }

    final int coefficient(int degree) {
        int[] coefficients = this.coefficients;
        // Degree 0 maps to the last element. A degree above degree() gives a negative index and
        // throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    final int degree() {
        return this.coefficients.length - 1;
    }

    final boolean isZero() {
        // Relies on the constructor's normalization: a leading zero occurs only in {0}.
        return this.coefficients[0] == 0;
    }

    final GaloisPolynomial multiplyByScalar(int scalar) {
        GaloisField field = this.field;
        if (scalar == 0) {
            return field.getZero();
        } else if (scalar == 1) {
            // Returns this instead of a copy, which works because instances are never modified.
            return this;
        } else {
            int[] coefficients = this.coefficients;
            int length = coefficients.length;
            int[] product = new int[length];

            for(int index = 0; index < length; ++index) {
                product[index] = field.multiply(coefficients[index], scalar);
            }

            return new GaloisPolynomial(field, product);
        }
    }

    final GaloisPolynomial multiply(GaloisPolynomial other) {
        final GaloisField otherField = other.field;
        GaloisField field = this.field;
        if (field.equals(otherField)) {
            if (!this.isZero() && !other.isZero()) {
                int[] ownCoefficients = this.coefficients;
                int ownLength = ownCoefficients.length;
                final int[] otherCoefficients = other.coefficients;
                final int otherLength = otherCoefficients.length;
                // A product of degrees m and n has degree m + n, hence length (m+1) + (n+1) − 1.
                int[] product = new int[ownLength + otherLength - 1];

                for(int i = 0; i < ownLength; ++i) {
                    int ownCoefficient = ownCoefficients[i];

                    for(int j = 0; j < otherLength; ++j) {
                        int target = i + j;
                        // Each pair of terms adds into the slot for its combined index. For {a, b}
                        // times {c, d} this gives {ac, ad + bc, bd}.
                        product[target] = field.add(product[target], field.multiply(ownCoefficient, otherCoefficients[j]));
                    }
                }

                return new GaloisPolynomial(field, product);
            } else {
                return field.getZero();
            }
        } else {
            Throwing.throwIllegal("ModulusPolys do not have same ModulusGF field");
            return null;
        }
    }

    final GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree >= 0) {
            GaloisField field = this.field;
            if (coefficient == 0) {
                return field.getZero();
            } else {
                int[] coefficients = this.coefficients;
                int length = coefficients.length;
                // The extra slots stay zero at the low-order end, which shifts every term up by
                // degree powers of x.
                int[] product = new int[degree + length];

                for(int index = 0; index < length; ++index) {
                    product[index] = field.multiply(coefficients[index], coefficient);
                }

                return new GaloisPolynomial(field, product);
            }
        } else {
            // A negative degree takes the throwEmpty path.
            ImageFormats.throwEmpty();
            return null;
        }
    }

    final GaloisPolynomial negate() {
        int[] coefficients = this.coefficients;
        int length = coefficients.length;
        int[] negated = new int[length];

        for(int index = 0; index < length; ++index) {
            // Each coefficient becomes its field additive inverse, computed as 0 minus it.
            negated[index] = this.field.subtract(0, coefficients[index]);
        }

        return new GaloisPolynomial(this.field, negated);
    }

    final GaloisPolynomial subtract(GaloisPolynomial other) {
        if (this.field.equals(other.field)) {
            // Subtracting zero returns this unchanged. Otherwise the method adds the negation.
            return other.isZero() ? this : this.add(other.negate());
        } else {
            Throwing.throwIllegal("ModulusPolys do not have same ModulusGF field");
            return null;
        }
    }

    public final String toString() {
        // The initial capacity is only a size hint. Degree 0 gives 0, and the builder still grows.
        StringBuilder builder = new StringBuilder(this.degree() * 8);

        for(int degree = this.degree(); degree >= 0; --degree) {
            int coefficient = this.coefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    builder.append(" - ");
                    coefficient = -coefficient;
                } else if (builder.length() > 0) {
                    builder.append(" + ");
                }

                // A coefficient of 1 is left implicit except in the constant term, so {1, 0, 5}
                // prints "x^2 + 5".
                if (degree == 0 || coefficient != 1) {
                    builder.append(coefficient);
                }

                if (degree != 0) {
                    if (degree == 1) {
                        builder.append('x');
                    } else {
                        builder.append("x^");
                        builder.append(degree);
                    }
                }
            }
        }

        return builder.toString();
    }
}
