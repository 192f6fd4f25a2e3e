/*
 * Single-argument callback that chooses by kind. Kind 0 passes the value to m.v. Kind 1 derives an
 * offset from an edit buffer's anchor and packed range. Any other kind passes a Throwable to the
 * unread-message storage's load error handler.
 */
package unnamed;

import androidx.compose.ui.text.m;

import com.prilavel.data.UnreadMissedMsgStorage;

public final class ResultMapper implements Action1 {
    public final int kind;

    public ResultMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            default: {
                return UnreadMissedMsgStorage.loadFromDbErrorAction((Throwable)o);
            }
            case 1: {
                final EditBuffer buffer = (TextEditState)o;
                final int anchor = buffer.getAnchor();
                OffsetPair offset;
                // An anchor of -1 yields null instead of an offset.
                if (anchor == -1) {
                    offset = null;
                } else {
                    // For example, a packed range whose low 32 bits are 12, with an anchor of 5,
                    // gives OffsetPair(7, 0).
                    final long range = buffer.getPackedRange();
                    final int textRangeMarker = androidx.compose.ui.text.s.c;
                    // The lower 32 bits of the packed range hold its end.
                    offset = new OffsetPair((int) (range & 0xffffffffL) - anchor, 0);
                }
                return offset;
            }
            case 0: {
                return m.v(o);
            }
        }
    }
}
