/*
 * Draws the span's glyph at x and baseline y in place of the covered text; the text range and the
 * top and bottom bounds go unused.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CanvasTextRenderer extends GlyphSpan {

	public CanvasTextRenderer(EmojiGlyph emojiGlyph) {
		super(emojiGlyph);
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x,
		int top, int y, int bottom, Paint paint) {
		EmojiRegistry.getInstance().getClass();
		getGlyph().draw(canvas, x, y, paint);
	}
}
