/*
 * Runnable that, when run, calls the requests manager's static processing method.
 */
package unnamed;

import com.prilavel.utils.FacebookAppRequestsManager;

public final class FacebookRequestsTask implements Runnable {
    @Override
    public final void run() {
        FacebookAppRequestsManager.processFbAppRequests();
    }
}
