/*
 * Adds a fixed offset to another RectFMeasure's result and clamps at zero. The constructor unwraps
 * nested OffsetMeasure instances, summing their offsets, so each instance holds one offset over a
 * non-offset measure, and equality compares that flattened form.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetMeasure implements RectFMeasure
{
	private final RectFMeasure inner;
	private final float offset;

	public OffsetMeasure(float offset, RectFMeasure inner)
	{
		// flatten nested offsets into a single one
		while (inner instanceof OffsetMeasure)
		{
			OffsetMeasure offsetMeasure = (OffsetMeasure) inner;
			offset += offsetMeasure.offset;
			inner = offsetMeasure.inner;

		}

		this.inner = inner;
		this.offset = offset;
	}

	@Override
	public final float measure(RectF rect)
	{
		// The result is never negative: an inner value of 3 with offset -5 gives 0.
		return Math.max(0.0f, inner.measure(rect) + offset);
	}

	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof OffsetMeasure))
			return false;
		OffsetMeasure measure = (OffsetMeasure) other;
		// Because the constructor flattens, an offset of 2 over an offset of 3 over m equals an
		// offset of 5 over m.
		return inner.equals(measure.inner) && offset == measure.offset;
	}

	@Override
	public final int hashCode()
	{
		return Arrays.hashCode(new Object[]{ inner, Float.valueOf(offset) });
	}
}
