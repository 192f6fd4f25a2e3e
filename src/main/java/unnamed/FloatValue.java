/*
 * A mutable, serializable holder for one float that prints as String.valueOf of its value.
 */
package unnamed;

import java.io.Serializable;

public final class FloatValue
    implements Serializable
{

    public float value;

    @Override
    public final String toString()
    {
        return String.valueOf(value);
    }
}
