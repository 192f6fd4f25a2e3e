/*
 * Looks up a comma-separated list of user ids through native search requests and acts on which of
 * them exist. doInBackground registers for search-result events and sends one request per id,
 * pausing between requests. Each result event decrements a pending counter and merges the returned
 * ids. When the counter reaches zero, the requested ids are split into found and not found. A
 * single found id runs the deep-link action directly, several found ids go to a selection alert,
 * and when none were found the missing ids go to an invite alert.
 */
package com.vc.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.vc.data.contacts.MyProfile;
import com.vc.gui.activities.DeepLinkSchemeHelper.DeepLinkAction;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.intent.EventPeerListAfterSearchUpdated;
import com.vc.model.ActivitySwitcher.ActivityType;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

/** Need to intercept FindUser response that came after FindUser request and compare in response Ids that has been requested in FindUser request.
 * If competition Ids and requested Ids will be detected - start AlertGenerator. */
public class FindUserIdTask extends AsyncTask<String, Void, Void> {

    private DeepLinkAction         action;
    private Activity               activity;
    /**
     * Trimmed ids in request order; compared against the results once all responses arrive.
     */
    private ArrayList<String>      searchIdList       = new ArrayList<>();
    /**
     * First collects every id returned by any response, then is replaced by a set holding only the
     * requested ids that were found.
     */
    private HashSet<String>        resultIdHS         = new HashSet<>();
    private HashSet<String>        notFindIdHS        = new HashSet<>();
    /**
     * Pending responses: starts at the number of requested ids and drops by one per result event.
     */
    private int                    searchIdCount      = 0;
    private Object                 lock               = new Object();

    /** @param activity - activity used to show the alerts.
     * @param action - deep link action to perform for the found ids. */
    public FindUserIdTask(Activity activity, DeepLinkAction action) {
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    protected Void doInBackground(String... ids) {
        // Only the first argument is used; "a, b" yields two requests, for "a" and "b" after
        // trimming.
        String[] requestedIdArray = ids[0].split("\\,");
        searchIdCount = requestedIdArray.length;
        // Registering after the count is set and before the first request lets every response be
        // counted.
        EventBus.getDefault().register(this);

        for (int i = 0; i < requestedIdArray.length; i++) {
            searchIdList.add(requestedIdArray[i].trim());
            VCEngine.getManagers().getAppLogic().getJniManager().FindUser("", requestedIdArray[i].trim(), "");

            // Pause between search requests
            try {
                // 600 ms between requests, so three ids keep this loop busy for about 1.8 seconds.
                Thread.sleep(600);
            } catch (InterruptedException e) {
                AppLogger.printStackTraceE(e);
            }
        }

        return null;
    }

    public void onEventMainThread(EventPeerListAfterSearchUpdated event) {
        synchronized(lock) {
            // One result event is counted per request; nothing final happens until the count
            // reaches zero.
            searchIdCount--;
            //Get result id's from NativeLib
            for(int i = 0; i < VCEngine.getManagers().getAppLogic().getJniManager().GetSearchResults().length; i++){
                // Returned ids are trimmed so they compare equal to the trimmed requested ids.
                resultIdHS.add(VCEngine.getManagers().getAppLogic().getJniManager().GetSearchResults()[i].trim());
            }

            //Wait when all search requests will be performed.
            if (searchIdCount == 0){
                // Unregistering here stops later result events from running the comparison again.
                EventBus.getDefault().unregister(this);

                String resultArray[] = resultIdHS.toArray(new String[resultIdHS.size()]);
                // Emptied so it can collect only the requested ids that appear in the results.
                resultIdHS = new HashSet<>();
                
                //Compare requested id's and founded id's
                for (int i = 0; i < searchIdList.size(); i++) {
                    boolean isExist = false;
                    for (int j = 0; j < resultArray.length; j++) {
                        if (searchIdList.get(i).equals(resultArray[j])) {
                            // Exist, add into set
                            resultIdHS.add(resultArray[j]);
                            isExist = true;
                            // Moving j past the end leaves the inner loop after the first match.
                            j = resultArray.length;
                        }
                    }
                    if (!isExist) {
                        // Not exist, no user with this id
                        notFindIdHS.add(searchIdList.get(i));
                    }
                }

                String[] foundIdArray = resultIdHS.toArray(new String[resultIdHS.size()]);

                // With "a,b" requested and only "a" returned, the action runs for "a" alone and
                // the unfound "b" is not reported.
                if (foundIdArray.length == 1) {
                    if (action == DeepLinkAction.MAKE_CALL) {
                        ContactActions.makeCall(VCEngine.appInfo().getAppCtx(), foundIdArray[0], false, true);
                    } else if (action == DeepLinkAction.OPEN_CHAT_FROM_CONTACTS) {
                        final String contactId = foundIdArray[0];
                        // The chat is opened off the main thread, then the activity start is
                        // posted back through the engine handler.
                        new Thread(() -> {
                            String groupChatName = VCEngine.getManagers().getAppLogic()
                                    .getConferenceManager().getGroupChatName();
                            VCEngine.getManagers().getData().getChatDbManager()
                                    .openChat(MyProfile.getMyId(), contactId, "", groupChatName);
                            VCEngine.getHandler().post(() -> {
                                Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
                                        VCEngine.appInfo().getActivity(ActivityType.CHAT));
                                (intent).setFlags((intent).getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                // Required because the activity is started from the application
                                // context, not from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                VCEngine.appInfo().getAppCtx().startActivity(intent);
                            });
                        }).start();
                    }
                } else if (foundIdArray.length > 1) {
                    new AlertGenerator().alert(activity, foundIdArray, action);
                } else if (!notFindIdHS.isEmpty()) {
                    // None of the requested ids were found - show the invite alert.
                    String notFoundIdArray[] = notFindIdHS.toArray(new String[notFindIdHS.size()]);
                    // Reached only when no requested id was found; the invite action is offered
                    // for the missing ids.
                    new AlertGenerator().alert(activity, notFoundIdArray, DeepLinkAction.INVITE);
                }
            }
        }
    }
}
