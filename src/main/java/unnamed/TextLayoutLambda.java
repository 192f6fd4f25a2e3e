/*
 * Captures every argument of one call to i80.b so that call can be replayed later through the
 * two-argument invoke. invoke takes the composer from its first argument and requires the second
 * to be a non-null Integer without using its value. It forwards the stored fields in constructor
 * order, with the composer inserted after density.
 */
package unnamed;

import java.util.Map;

public final class TextLayoutLambda implements is3
{
	public final androidx.compose.ui.text.b text;

	public final cm5 style;

	public final FontResolver fontResolver;

	public final ur3 onTextLayout;

	public final int maxLines;

	public final boolean softWrap;

	public final int overflow;

	public final int minLines;

	public final Map placeholders;

	public final Density2 density;

	public final int changed;

	public final int changed1;

	public final int flags;

	public TextLayoutLambda(androidx.compose.ui.text.b annotatedString, cm5 modifier, FontResolver fontResolver, ur3 onTextLayout, int maxLines, boolean softWrap, int overflow, int minLines, Map map, Density2 density,
						int changed, int changed1, int flags)
	{
		this.text = annotatedString;
		this.style = modifier;
		this.fontResolver = fontResolver;
		this.onTextLayout = onTextLayout;
		this.maxLines = maxLines;
		this.softWrap = softWrap;
		this.overflow = overflow;
		this.minLines = minLines;
		this.placeholders = map;
		this.density = density;
		this.changed = changed;
		this.changed1 = changed1;
		this.flags = flags;
	}


	@Override
	public final Object invoke(Object obj, Object obj1)
	{
		rp1 composer = (rp1) obj;
		((Integer) obj1).getClass();
		// changed gets bit 1 set before ComposeDirtyBits.updateFlags, so a changed of 4 goes in as
		// 5; changed1 goes in without that bit, and flags is passed on untouched.
		int updatedChanged = ComposeDirtyBits.updateFlags(changed | 1);
		int updatedChanged1 = ComposeDirtyBits.updateFlags(changed1);
		i80.b(
				text,
				style,
				fontResolver,
				onTextLayout,
				maxLines,
				softWrap,
				overflow,
				minLines,
				placeholders,
				density,
				composer,
				updatedChanged,
				updatedChanged1,
				flags);
		// The same t29.a value is returned on every call.
		return t29.a;
	}
}
