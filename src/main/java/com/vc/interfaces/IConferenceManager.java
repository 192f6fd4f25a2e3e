/*
 * Declares the contract the app uses to drive calls and conferences. It covers creating, searching
 * and joining conferences, placing and accepting calls, and tracking call state and durations. It
 * also holds UI state such as user grids, chat, camera preview and waiting-room flags. It extends
 * IManagers and has no logic of its own beyond the nested callback types. Create and search report
 * back through ConferenceCreateCallback and ConferenceSearchCallback instead of return values; a
 * search result is either Success carrying a URL or Failed carrying a message. Interface members
 * are public with or without the keyword, so the explicit public modifiers change nothing.
 */
package com.vc.interfaces;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.vc.data.ConferenceProperty;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;
import com.vc.jnilib.data.LanguageCode;

import java.util.BitSet;
import java.util.List;

public interface IConferenceManager extends IManagers {

    /**
     * The outcome is not returned; it reaches the caller only as a boolean through
     * callback.onResult.
     */
    void createConference(Context context, boolean isPublic, List<String> members, String title, String password, ConferenceCreateCallback callback);

    /**
     * Callers receive a ConferenceSearchCallback.Result and must test its runtime type to tell
     * Success from Failed.
     */
    void searchConference(String conferenceId, ConferenceSearchCallback callback);

    /**
     * Unlike searchConference, this answers directly with a boolean instead of a callback.
     */
    boolean joinConference(Context context, String conferenceId);

    void joinByConferenceId(String url, String conferenceId);

    boolean call(Context context, String calleeUri, String message, boolean withVideo);

    boolean acceptCall();

    void setEntranceType(ConferenceEntranceType type);

    void forceSetIsP2P(boolean isP2P);

    void setDefaultDevices();

    void changeWaitingState(final boolean val);

    void setConferenceTopic(String topic);

    boolean forgotCallFromBackground();

    void setCallState(CallState state);

    CallState getCallState();

    void finishCall(boolean tryRestoreNetwork, boolean disposing);

    void startConference();

    //region USER GRIDS
    public void setShowUserGridState(boolean show);

    public boolean isShowUserGrid();

    public void setShowUserGridType(UserGridType type);

    public UserGridType getShowUserGridType();

    public GridLayoutParams getUserGridParams();

    public void switchChatShowing(ChatState type);

    public void setUserGridParams(GridLayoutParams gridLayoutParams);

    public boolean isShowAddUserList();

    public void setShowAddUserList(boolean flag);

    public void setMinimizeUserGridAvailable(boolean flag);

    public boolean isMinimizeUserGridAvailable();

    void handleRoleRequest(InstanceInfo instance);

    void setConferenceOwnerPodiumState(boolean val);

    boolean isConferenceOwnerOnPodium();

    public String getJoinUrl();

    void handleRoleOffer(InstanceInfo instance);

    void setPublicConference(boolean val);

    /**
     * Both limits take a ConferenceType, so each type can be given its own member and podium
     * maximum.
     */
    void setMaxMembersCount(ConferenceType confType, int val);

    void setMaxPodiumCount(ConferenceType confType, int val);

    void setCameraPreviewState(CameraPreviewState state);

    CameraPreviewState getCameraPreviewState();

    void listenerPhoneState(Context context, boolean attach);

    void setPreparingScreenActive(boolean active);

    boolean isMuteParticipants();

    void setMuteParticipants(boolean val);

    boolean isStopParticipantsVideo();

    void setStopParticipantsVideo(boolean val);

    boolean isAutomaticEntryToConference();

    void setAutomaticEntryToConference(boolean isQuality);

    void showAbInConference(boolean bShow);

    boolean isAbInConference();

    boolean startWithAudioOnly();

    void setIsAudioCall(boolean isAudioCall);

    boolean getIsAudioCall();

    public ConferenceEntranceType getEntranceType();

    public boolean isCalling();

    public boolean isIdle();

    public boolean isP2PCall();

    public boolean isConference();

    public boolean isPublicConference();

    public boolean isGroupCall();

    public boolean canEnterByConferenceId();

    public ConferenceProperty getCurrentConferenceProperty();

    public void setCurrentConferenceProperty(ConferenceProperty col);

    public ConferenceType getCurrentConferenceType();

    public ConferenceType getCurrentJniConferenceType();

    public boolean isReceiveCall();

    public boolean isPlaceCall();

    public boolean isReceiveFakeCall();

    public boolean isPlaceFakeCall();

    public void setCurrentConferenceType(ConferenceType confType);

    /**
     * Returns the whole list of ConferenceProperty entries, while getCurrentConferenceProperty and
     * its setter deal with a single one.
     */
    public List<ConferenceProperty> getConferenceSettings();

    public BitSet getCMRFlags();

    public void resetCurrentConferenceProperty();

    /** callFinished event, that call disconnect call */
    public void onCallFinished();

    public void printConferenceState();

    boolean AmIInWaitingRoom();

    void setAmIInWaitingRoom(boolean val);

    boolean isWaitingRoomOn();

    void setWaitingRoom(boolean val);

    boolean isConferenceOwner();

    void cancelDelayedCallRunnable();

    void setRingingUpdated(boolean ringingUpdated);

    boolean isRingingUpdated();

    ChatState getChatState();

    boolean expectAndSetCallState(final CallState expectedState, final CallState newState);

    /**
     * The last and the current conference durations are kept as separate long values.
     */
    long getLastConferenceDuration();

    long getConferenceDuration();

    String getLastConferenceOwner();

    /**
     * Exposed as androidx LiveData, so UI code observes changes to the language list on the main
     * thread instead of polling it.
     */
    LiveData<LanguageCode[]> getLanguages();

    void setAutoselectorEnabled(boolean isEnabled);

    boolean isAutoselector();

    boolean invitePeers(String[] uris);

    boolean isJoiningConference();

    String getInterlocutorName();

    String getInterlocutorId();

    boolean isConnectionState();

    String getConferenceTopic();

    boolean isPhoneStateIdle();

    boolean isAutoselectorSupported();

    void setAutoselectorSupported(boolean isSupported);

    long getConferenceStartTime();

    String getGroupChatName();

    /**
     * Callback for searchConference. Its Result hierarchy is nested in an interface, so those
     * classes are implicitly public and static.
     */
    interface ConferenceSearchCallback {
        void onResult(ConferenceSearchCallback.Result result);

        /**
         * Empty base type with no members; only its subclasses carry data.
         */
        class Result {
        }

        /**
         * Final, with one final field set in the constructor, so a Success keeps the URL it was
         * built with.
         */
        public final class Success extends ConferenceSearchCallback.Result {
            private final String url;

            public Success(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Mirrors Success but carries a message string instead of a URL.
         */
        public final class Failed extends ConferenceSearchCallback.Result {
            private final String message;

            public Failed(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    /**
     * Reports only success or failure, so no detail of a failed creation reaches the caller.
     */
    interface ConferenceCreateCallback {
        void onResult(boolean isSuccess);
    }
}
