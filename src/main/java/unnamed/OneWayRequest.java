/*
 * A request that expects only an acknowledgement. A response whose "ack" flag is true completes it
 * with null. Any other response, including one without the flag, fails it with a RequestException.
 */
package unnamed;

import android.os.Bundle;

final class OneWayRequest extends PendingRequest {
    public OneWayRequest(int i, int i2, Bundle bundle) {
        super(i, i2, bundle);
    }

    @Override // unnamed.PendingRequest
    final void onResponse(Bundle bundle) {
        // A missing "ack" key reads as false.
        if (bundle.getBoolean("ack", false)) {
            complete(null);
        } else {
            fail(new RequestException("Invalid response to one way request", null));
        }
    }

    @Override // unnamed.PendingRequest
    final boolean isOneWay() {
        return true;
    }
}
