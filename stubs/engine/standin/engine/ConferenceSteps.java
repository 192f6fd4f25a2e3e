package standin.engine;

import java.util.ArrayList;
import java.util.List;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: what the server and the other members start in a conference room, beside the calls the app makes.
 * The room's waiting room: its leader switches it on or off (SwitchWaitingRoom), a member who joins it then waits
 * there until a leader admits him (InviteFromWaitingRoom) or removes him, and a leader may send a member back to it
 * (PutInWaitingRoom); switched off, those waiting are let in or sent away as the leader chose. Knocks: an account
 * asks the owner of the room he hosts to be let in (InviteRequest); the owner admits him as his account answers
 * calls, and a peer's knock on the signed-in account's room asks it, whose invitation lets him in. A leader's offer
 * of the podium or of the moderator's role to the signed-in member, which its answer (AnswerRole) settles, and a
 * leader switching the signed-in member's microphone or camera off or on (a command the engine passes on).
 * Each change reaches the app through the callbacks the native side uses, on the server's worker thread.
 */
final class ConferenceSteps {
    private ConferenceSteps() {
    }

    private static final String INFO = "com.vc.data.contacts.InstanceInfo";

    /** An id without its instance part ("user@host/1" gives "user@host"). */
    static String bare(String id) {
        return id == null || id.indexOf('/') < 0 ? id : id.substring(0, id.indexOf('/'));
    }

    /** The signed-in account's room, where it leads it (its owner or a moderator), else null. */
    private static Room led(EngineServer s) {
        Room r = s.room;
        return s.me != null && r != null && !r.p2p && (s.me.id.equals(r.owner) || r.moderators.contains(s.me.id)) ? r : null;
    }

    private static boolean leads(Room r, String id) {
        return r.members.contains(id) && !r.waiting.contains(id) && (id.equals(r.owner) || r.moderators.contains(id));
    }

    /** The room's members changed: the full list, those added (or whose waiting changed); those waiting are told too. */
    private static void changed(EngineServer s, Room r, String who) {
        if (s.room != r) return;
        Object one = s.instance(who);
        Object list = ShadowJniMethods.participants(s, r), added = array(INFO, List.of(one)), none = array(INFO, List.of());
        s.post(() -> {
            call(s.conferenceCallback, "OnParticipantsListChanged", list, added, none);
            call(s.conferenceCallback, "OnWaitingRoomParticipantsChanged", new ArrayList<>(List.of(one)));
        });
    }

    // ------------------------------------------------------------------ the waiting room

    /** The leader switches the room's waiting room; switched off, those waiting come in (inviteAll) or are sent away. */
    static boolean switchWaitingRoom(String confId, boolean on, boolean inviteAll) {
        EngineServer s = EngineServer.get();
        Room r = led(s);
        if (r == null || (confId != null && !confId.isEmpty() && !confId.equals(r.id))) return false;
        r.waitingRoom = on;
        s.post(() -> call(s.conferenceCallback, "OnUpdateConferenceWRState", r.id, on));
        if (!on) {
            for (String id : new ArrayList<>(r.waiting)) {
                if (inviteAll) admit(s, r, id);
                else ShadowJniCommandManager.remove(id);
            }
        }
        return true;
    }

    /** The waiting member comes into the room. */
    private static void admit(EngineServer s, Room r, String id) {
        if (r.waiting.remove(id)) changed(s, r, id);
        if (id.equals(s.me.id)) pageState(s);
    }

    static void inviteFromWaitingRoom(String peerId) {
        EngineServer s = EngineServer.get();
        Room r = led(s);
        if (r != null) admit(s, r, bare(peerId));
    }

    static void putInWaitingRoom(String peerId) {
        EngineServer s = EngineServer.get();
        Room r = led(s);
        String id = bare(peerId);
        if (r != null && r.members.contains(id) && !id.equals(s.me.id) && !id.equals(r.owner) && r.waiting.add(id)) changed(s, r, id);
    }

    /** A peer joins the room: where its waiting room is on, he waits there (its owner comes straight in). */
    static boolean peerJoins(String peerId, String roomId) {
        EngineServer s = EngineServer.get();
        Room r = s.rooms.get(roomId);
        if (r == null || r.p2p || !s.online(s.accounts.get(peerId)) || !r.enter(peerId)) return false;
        if (r.waitingRoom && !peerId.equals(r.owner)) r.waiting.add(peerId);
        else r.waiting.remove(peerId);
        changed(s, r, peerId);
        return true;
    }

    /** The signed-in account, joining the room, waits in its waiting room where that is on (its owner comes straight in). */
    static void joining(EngineServer s, Room r) {
        if (!r.waitingRoom || s.me.id.equals(r.owner) || !r.waiting.add(s.me.id)) return;
        r.members.add(s.me.id);
        Object me = s.instance(s.me.id);
        s.post(() -> call(s.conferenceCallback, "OnWaitingRoomParticipantsChanged", new ArrayList<>(List.of(me))));
        pageState(s);
    }

    /** A leader of the room, signed in elsewhere, switches its waiting room; switched off, those waiting come in. */
    static boolean peerSwitchesWaitingRoom(String leaderId, String roomId, boolean on) {
        EngineServer s = EngineServer.get();
        Room r = s.rooms.get(roomId);
        if (r == null || r.p2p || !leads(r, leaderId)) return false;
        r.waitingRoom = on;
        if (s.room == r) s.post(() -> call(s.conferenceCallback, "OnUpdateConferenceWRState", r.id, on));
        if (!on) for (String id : new ArrayList<>(r.waiting)) admit(s, r, id);
        return true;
    }

    /** A leader of the signed-in account's room, signed in elsewhere, lets a waiting member in. */
    static boolean peerAdmits(String leaderId, String memberId) {
        EngineServer s = EngineServer.get();
        Room r = s.room;
        if (r == null || !leads(r, leaderId) || !r.waiting.contains(memberId)) return false;
        admit(s, r, memberId);
        return true;
    }

    // ------------------------------------------------------------------ knocks

    /** The room the account hosts: a conference of his that he is in, else null. */
    static Room hosted(EngineServer s, String id) {
        for (Room r : s.rooms.values()) if (!r.p2p && id.equals(r.owner) && r.members.contains(id)) return r;
        return null;
    }

    /** The signed-in account knocks on the room the peer hosts; the owner admits it as his account answers calls. */
    static boolean inviteRequest(String peerId) {
        EngineServer s = EngineServer.get();
        Account owner = s.account(bare(peerId));
        Room r = owner == null || s.me == null || s.room != null ? null : hosted(s, owner.id);
        if (r == null) return false;
        s.post(() -> call(s.conferenceCallback, "OnRequestInviteSent", peerId));
        if ("accept".equals(owner.answer)) {
            ShadowJniMethods.join(r.id, r.password);
        } else if ("reject".equals(owner.answer)) {
            int cause = code("com.vc.data.enums.RejectCause", "REJECTED_BY_PARTICIPANT");
            s.post(() -> call(s.conferenceCallback, "OnRejectReceived", peerId, owner.name, cause));
        } else {
            r.knocks.add(s.me.id);
        }
        return true;
    }

    /** A peer knocks on the room the signed-in account leads: it is asked to let him in. */
    static boolean peerKnocks(String peerId) {
        EngineServer s = EngineServer.get();
        Room r = led(s);
        if (r == null || !s.accounts.containsKey(peerId) || r.members.contains(peerId) || !r.knocks.add(peerId)) return false;
        Object info = s.instance(peerId);
        s.post(() -> call(s.conferenceCallback, "OnRequestInviteReceived", info, r.id));
        return true;
    }

    /** The leader's invitation of a member who knocked lets him in (InvitePeer); false for anyone else. */
    static boolean admitKnock(EngineServer s, Room r, String peerId) {
        String id = bare(peerId);
        if (!r.knocks.remove(id)) return false;
        r.enter(id);
        s.post(() -> call(s.conferenceCallback, "OnInviteSent", peerId));
        changed(s, r, id);
        return true;
    }

    /** The leader's refusal of a member who knocked (RejectPeer) ends his knock: he may knock again; false for anyone else. */
    static boolean refuseKnock(EngineServer s, String peerId) {
        Room r = led(s);
        return r != null && r.knocks.remove(bare(peerId));
    }

    // ------------------------------------------------------------------ a leader's offer of a role

    /** A leader of the room offers the signed-in member the podium, or the moderator's role (an inquiry about it). */
    static boolean peerOffersRole(String leaderId, boolean moderator) {
        EngineServer s = EngineServer.get();
        Room r = s.room;
        if (s.me == null || r == null || r.p2p || !leads(r, leaderId) || (moderator ? r.moderators : r.podium).contains(s.me.id)) return false;
        r.offer = moderator ? "PR_LEADER" : "PR_REPORTER";
        role(s, r.offer, "RET_INQUIRY");
        return true;
    }

    /** The signed-in member's answer to the offer: accepted, it goes on the podium or becomes a moderator. */
    static boolean answerOffer(String peerId, int role, int answer) {
        EngineServer s = EngineServer.get();
        Room r = s.room;
        if (s.me == null || r == null || r.offer == null || !s.me.id.equals(bare(peerId))
                || role != code("com.vc.data.enums.JniParticipantRole", r.offer)) return false;
        boolean moderator = r.offer.equals("PR_LEADER");
        r.offer = null;
        if (answer == code("com.vc.data.enums.JniRoleInquiryAnswer", "RIA_POSITIVE")) {
            (moderator ? r.moderators : r.podium).add(s.me.id);
            role(s, moderator ? "PR_LEADER" : "PR_PODIUM", "RET_NOTIFY");
        }
        return true;
    }

    static void role(EngineServer s, String role, String event) {
        Object info = s.instance(s.me.id);
        s.post(() -> call(s.conferenceCallback, "OnRoleEventOccured", info, code("com.vc.data.enums.JniParticipantRole", role),
                code("com.vc.data.enums.JniRoleEventType", event), code("com.vc.data.enums.JniRoleInquiryAnswer", "RIA_UNDEFINED"), null));
    }

    // ------------------------------------------------------------------ a leader's command to the signed-in member's devices

    /** A leader of the room switches the signed-in member's microphone ("mic") or camera ("cam") off or on. */
    static boolean peerSwitchesMyDevice(String leaderId, String device, boolean on) {
        EngineServer s = EngineServer.get();
        Room r = s.room;
        if (s.me == null || r == null || r.p2p || !leads(r, leaderId) || !(device.equals("mic") || device.equals("cam"))) return false;
        if (device.equals("mic") && (on ? r.muted.remove(s.me.id) : r.muted.add(s.me.id))) {
            Object info = s.instance(s.me.id);
            s.post(() -> call(s.conferenceCallback, "OnDeviceStatusReceived", info));
        }
        s.post(() -> call(s.commandManager, "OnCommandReceived", leaderId, device + (on ? "_on" : "_off")));
        return true;
    }

    // ------------------------------------------------------------------ the video page's state

    /** The renderer's video page: the waiting room's page for the signed-in member waiting there (5), else the video (0). */
    static void pageState(EngineServer s) {
        Room r = s.room;
        int state = r != null && s.me != null && r.waiting.contains(s.me.id) ? 5 : 0; // GfxLayout.VPS_PARTICIPANTS_IN_WAITING_ROOM, VPS_OK
        s.post(() -> call(s.commandManager, "OnVADPageStateChanged", state));
    }
}
