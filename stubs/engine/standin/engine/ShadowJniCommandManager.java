package standin.engine;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.command.JniCommandManager's natives, the engine's
 * peer-to-peer command channel inside a call or conference. A command reaches only a participant of the
 * room the signed-in account is in (else it is refused), who keeps it (EngineServer.commands); the in-process EngineServer plays the peers: a record
 * request is accepted or rejected as the peer's account answers calls, and stopping a participant's content
 * reports the content stopped. Answers come back through the JniCommandManager instance's own methods.
 * The room's owner and its moderators manage its members: making one a moderator, inviting one to the podium
 * (the member accepts as his account answers calls) or taking him off it, answering his podium request, turning his microphone off or on and
 * removing him; the room keeps each change and reports the member's new state to the conference as the native
 * side does (a role event, a device status, the participants list without him).
 */
@Implements(className = "com.vc.jnilib.command.JniCommandManager", isInAndroidSdk = false)
public class ShadowJniCommandManager {

    /** The peer in the signed-in account's room, else null. */
    private static Account peer(String peerId) {
        EngineServer s = EngineServer.get();
        if (s.me == null || s.room == null || peerId == null) return null;
        String id = peerId.contains("/") ? peerId.substring(0, peerId.indexOf('/')) : peerId;
        return s.room.members.contains(id) && !id.equals(s.me.id) ? s.accounts.get(id) : null;
    }

    private static void answer(String method, Object... args) {
        EngineServer s = EngineServer.get();
        s.post(() -> call(s.commandManager, method, args));
    }

    /** The member of the room that the signed-in account leads (as its owner or a moderator), else null. */
    private static Account member(String peerId) {
        EngineServer s = EngineServer.get();
        Account peer = peer(peerId);
        return peer != null && (s.me.id.equals(s.room.owner) || s.room.moderators.contains(s.me.id)) ? peer : null;
    }

    /** The member's new role, as the server notifies the conference (OnRoleEventOccured). */
    private static void role(String id, String role, String event, String answer) {
        EngineServer s = EngineServer.get();
        Object info = s.instance(id);
        s.post(() -> call(s.conferenceCallback, "OnRoleEventOccured", info, code("com.vc.data.enums.JniParticipantRole", role),
                code("com.vc.data.enums.JniRoleEventType", event), code("com.vc.data.enums.JniRoleInquiryAnswer", answer), null));
    }

    @Implementation
    protected boolean SendCommand(String veryId, String cmd) {
        Account peer = cmd == null ? null : cmd.equals("remote:mic_off") || cmd.equals("remote:mic_on") ? member(veryId) : peer(veryId);
        if (peer == null || cmd.isEmpty()) return false;
        peer.commands.add(cmd);
        EngineServer s = EngineServer.get();
        if (cmd.equals("remote:mic_off") ? s.room.muted.add(peer.id) : cmd.equals("remote:mic_on") && s.room.muted.remove(peer.id)) {
            Object info = s.instance(peer.id);
            s.post(() -> call(s.conferenceCallback, "OnDeviceStatusReceived", info));
        }
        return true;
    }

    @Implementation
    protected void SetModeratorRole(String veryId, boolean isModerator) {
        Account peer = member(veryId);
        if (peer == null) return;
        if (isModerator) EngineServer.get().room.moderators.add(peer.id);
        else EngineServer.get().room.moderators.remove(peer.id);
        role(peer.id, isModerator ? "PR_LEADER" : "PR_COMMON", "RET_NOTIFY", "RIA_UNDEFINED");
    }

    /** Invites the member to the podium, or takes him off it (JniMethods InviteToPodium, KickFromPodium). */
    static boolean podium(String peerId, boolean invite) {
        Account peer = member(peerId);
        if (peer == null) return false;
        Room r = EngineServer.get().room;
        if (invite && !"accept".equals(peer.answer)) role(peer.id, "PR_COMMON", "RET_ANSWER", "RIA_BY_PARTICIPANT");
        else if (invite ? r.podium.add(peer.id) : r.podium.remove(peer.id)) role(peer.id, invite ? "PR_PODIUM" : "PR_COMMON", "RET_NOTIFY", "RIA_UNDEFINED");
        return true;
    }

    /** The leader's answer to the member's podium request: accepted, he goes on the podium; refused, he is told he stays a common member. */
    static boolean answerRole(String peerId, int role, int answer) {
        Account peer = member(peerId);
        Room r = EngineServer.get().room;
        if (peer == null || role != code("com.vc.data.enums.JniParticipantRole", "PR_PODIUM") || !r.hands.remove(peer.id)) return false;
        boolean accepted = answer == code("com.vc.data.enums.JniRoleInquiryAnswer", "RIA_POSITIVE");
        if (accepted) r.podium.add(peer.id);
        role(peer.id, accepted ? "PR_PODIUM" : "PR_COMMON", "RET_NOTIFY", "RIA_UNDEFINED");
        return true;
    }

    /** A member's podium request reaches the room's leader, when the signed-in account leads it (OnRoleEventOccured's inquiry). */
    static void askPodium(String peerId) {
        if (member(peerId) != null) role(peerId, "PR_PODIUM", "RET_INQUIRY", "RIA_UNDEFINED");
    }

    /** Removes the member from the room (JniMethods KickPeer): the conference's participants list goes on without him. */
    static boolean remove(String peerId) {
        Account peer = member(peerId);
        if (peer == null) return false;
        EngineServer s = EngineServer.get();
        Object gone = array("com.vc.data.contacts.InstanceInfo", List.of(s.instance(peer.id)));
        Room r = s.room;
        r.members.remove(peer.id);
        r.moderators.remove(peer.id);
        r.podium.remove(peer.id);
        r.muted.remove(peer.id);
        r.waiting.remove(peer.id);
        Object all = ShadowJniMethods.participants(s, r), none = array("com.vc.data.contacts.InstanceInfo", List.of());
        s.post(() -> call(s.conferenceCallback, "OnParticipantsListChanged", all, none, gone));
        return true;
    }

    @Implementation
    protected void StopContent(String veryId) {
        if (peer(veryId) != null) answer("OnContentStopped");
    }

    @Implementation
    protected boolean SendRecordRequest(String participantId) {
        Account peer = peer(participantId);
        if (peer == null) return false;
        answer("accept".equals(peer.answer) ? "OnRecordRequestAccepted" : "OnRecordRequestRejected", participantId);
        return true;
    }

    @Implementation
    protected boolean AcceptRecordRequest(String participantId) {
        return peer(participantId) != null;
    }

    @Implementation
    protected boolean RejectRecordRequest(String participantId) {
        return peer(participantId) != null;
    }

    @Implementation
    protected boolean ShowSlideCmd(String brand, String name, String registrationData, int width, int height, long dataSize,
                                   int pagesCount, int conferenceId, String registrationLink) {
        EngineServer s = EngineServer.get();
        return s.room != null && pagesCount > 0;
    }

    @Implementation
    protected boolean StopShowSlide(String veryId) {
        return EngineServer.get().room != null;
    }

    // ----------------------------------------------------------------- receiving a member's audio and video (ConferenceServer)

    @Implementation
    protected void EnableAudioReceiving(String veryId, boolean isEnable) {
        Account peer = peer(veryId);
        if (peer != null) EngineServer.get().conference.receive(peer.id, isEnable, true);
    }

    @Implementation
    protected void EnableVideoReceiving(String veryId, boolean isEnable) {
        Account peer = peer(veryId);
        if (peer != null) EngineServer.get().conference.receive(peer.id, isEnable, false);
    }
}
