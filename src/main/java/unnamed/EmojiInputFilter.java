/*
 * Input filter that runs incoming text through the shared c instance's p when g reports state 1;
 * in states 0 and 3 it registers a callback through q so the whole text can be reprocessed later.
 * The callback, WeakViewRefresher, posts itself to the view's handler when b is called. When it
 * runs, it rewrites the view's text only if this same filter is still installed and the view is
 * attached. Any other state, and layout-editor preview, leaves the text unchanged.
 */
package unnamed;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.c;

import java.lang.ref.WeakReference;

final class EmojiInputFilter implements InputFilter {
    private final TextView textView;
    /**
     * Created on first need and then reused, so repeated filter calls hand q the same callback
     * object.
     */
    private c.e initCallback;

    /**
     * Holds the view and the filter weakly, so a pending registration does not keep either of them
     * alive once they are otherwise unreferenced.
     */
    static final class WeakViewRefresher extends c.e implements Runnable {
        private final WeakReference viewRef;
        private final WeakReference filterRef;

        WeakViewRefresher(TextView textView, EmojiInputFilter emojiInputFilter) {
            this.viewRef = new WeakReference<>(textView);
            this.filterRef = new WeakReference<>(emojiInputFilter);
        }

        @Override // androidx.emoji2.text.c.e
        public final void b() {
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                Handler handler = textView.getHandler();
                if (handler != null) {
                    handler.post(this);
                }
            }
        }

        @Override // java.lang.Runnable
        public final void run() {
            TextView textView = (TextView) this.viewRef.get();
            InputFilter inputFilter = (InputFilter) this.filterRef.get();
            if (inputFilter == null || textView == null) {
                return;
            }
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return;
            }
            for (int i = 0; i < filters.length; i++) {
                // Identity match: the refresh runs only while this exact filter instance is still
                // in the view's filter array.
                if (filters[i] == inputFilter) {
                    if (!textView.isAttachedToWindow()) {
                        return;
                    }
                    CharSequence text = textView.getText();
                    c compat = c.c();
                    int length = text == null ? 0 : text.length();
                    CharSequence p = compat.p(0, length, 0, text);
                    // If p returns the same object, nothing changed, so setText and the selection
                    // work are skipped.
                    if (text == p) {
                        return;
                    }
                    // Selection is read from p before setText and applied to p afterward; if only
                    // one end is valid a caret is placed there, and with neither valid no
                    // selection is set.
                    int selectionStart = Selection.getSelectionStart(p);
                    int selectionEnd = Selection.getSelectionEnd(p);
                    textView.setText(p);
                    if (p instanceof Spannable) {
                        Spannable spannable = (Spannable) p;
                        if (selectionStart >= 0 && selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionStart, selectionEnd);
                            return;
                        }
                        if (selectionStart >= 0) {
                            Selection.setSelection(spannable, selectionStart);
                            return;
                        }
                        if (selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionEnd);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        TextView textView = this.textView;
        if (!textView.isInEditMode()) {
            int loadState = c.c().g();
            if (loadState != 0) {
                // In state 1 the text is processed unless the source is null, or this call is the
                // view's own current text being set into an empty field with dstart and dend both
                // 0.
                if (loadState != 1) {
                    if (loadState != 3) {
                        return charSequence;
                    }
                } else if ((dend != 0 || dstart != 0 || spanned.length() != 0 || charSequence != textView.getText()) && charSequence != null) {
                    // Only the start..end slice is passed on; for example, start 2 and end 5 on
                    // "abcdefg" hand p "cde", and the result replaces that slice.
                    if (start != 0 || end != charSequence.length()) {
                        charSequence = charSequence.subSequence(start, end);
                    }
                    return c.c().p(0, charSequence.length(), 0, charSequence);
                } else {
                    return charSequence;
                }
            }
            // States 0 and 3 reach this point; the text is returned unchanged and the callback is
            // registered for a later refresh.
            c compat = c.c();
            if (this.initCallback == null) {
                this.initCallback = new WeakViewRefresher(textView, this);
            }
            compat.q(this.initCallback);
            return charSequence;
        }
        return charSequence;
    }
}
