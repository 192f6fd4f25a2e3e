package unnamed;

import com.prilavel.tv.gui.fragments.TvCallsHistoryFragment;
import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.function.ToLongFunction;

/**
 * Maps a peer item, which must be an ABPeerItem, to the long timestamp of its last date as read by
 * the history fragment's helper.
 */
public final class PeerIdExtractor implements ToLongFunction {
    @Override
    public final long applyAsLong(Object object) {
        return TvCallsHistoryFragment.getLastDateTimestamp((ABPeerItem) object);
    }
}
