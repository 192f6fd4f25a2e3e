package standin.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: what the in-process EngineServer keeps of a conference room beyond its members, and what it tells
 * the signed-in account about it. A room's end (room-end.<id> in the data file: minutes after it opens; a room with
 * none is unlimited): the server warns the members conference.alert seconds before it, ends the room then, and a
 * leader may prolong it (ProlongConference: the planned end stays, the room goes on longer and its members are told
 * until when). The room's join link (https://<domain>/c/<id>), sent when the account's conference starts. A common
 * member's replica in a role room (SayReplica): he speaks, as a remark role, until he stops or conference.replica
 * seconds pass. The members whose audio or video the account stopped receiving (JniCommandManager
 * EnableAudioReceiving, EnableVideoReceiving), which each of their instances carries. Why the room ended for the
 * account (OnConferenceDeletedWithCause): a leader removed it, the owner ended the room, its time ran out.
 */
final class ConferenceServer {
    private final EngineServer s;
    private final Map<Room, Long> prolonged = new HashMap<>(); // the end a room was prolonged to (ms)
    private final Map<Room, ScheduledFuture<?>[]> timers = new HashMap<>(); // a room's warning and end
    private final Map<Room, String> speakers = new HashMap<>(); // the member saying a replica in a room
    private final Set<String> audioOff = new HashSet<>(), videoOff = new HashSet<>(); // members the account does not receive
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "engine-standin-clock");
        t.setDaemon(true);
        return t;
    });

    ConferenceServer(EngineServer server) {
        s = server;
    }

    private void post(Runnable r) {
        try {
            s.post(r);
        } catch (RejectedExecutionException gone) {
            // the server of an earlier app: its worker is stopped
        }
    }

    // ------------------------------------------------------------------ the room's time

    /** Whether the room has an end (room-end.<id>). */
    boolean limited(Room r) {
        return r != null && !r.p2p && s.settings.getProperty("room-end." + r.id) != null;
    }

    /** The room's planned end (ms since the epoch); an unlimited room's is its start. */
    long end(Room r) {
        return limited(r) ? r.start + s.setting("room-end." + r.id, 0) * 60_000 : r.start;
    }

    /** When the room really ends: its planned end, or the end it was prolonged to. */
    synchronized long until(Room r) {
        return prolonged.getOrDefault(r, end(r));
    }

    /** Whether the signed-in account leads the room (its owner or a moderator). */
    boolean leads(Room r) {
        return s.me != null && r != null && (s.me.id.equals(r.owner) || r.moderators.contains(s.me.id));
    }

    /** The account's conference has started (on the worker): the server sends its join link and keeps its time. */
    void started(Room r) {
        call(s.conferenceCallback, "OnJoinUrlUpdated", "https://" + r.id.substring(r.id.indexOf('@') + 1) + "/c/" + r.id.substring(0, r.id.indexOf('@')));
        arm(r);
    }

    /** Sets the room's warning (conference.alert seconds before its end) and its end, once more after a prolonging. */
    private synchronized void arm(Room r) {
        if (!limited(r)) return;
        ScheduledFuture<?>[] old = timers.remove(r);
        if (old != null) for (ScheduledFuture<?> f : old) f.cancel(false);
        long left = until(r) - System.currentTimeMillis(), alert = s.setting("conference.alert", 300) * 1000;
        ScheduledFuture<?> warn = clock.schedule(() -> post(() -> {
            long seconds = Math.max(0, (until(r) - System.currentTimeMillis()) / 1000);
            if (s.room == r) call(s.conferenceCallback, "OnConferenceExpiringAlert", r.id, until(r) * 1000, (int) seconds); // its end (µs), the seconds left
        }), Math.max(0, left - alert), TimeUnit.MILLISECONDS);
        ScheduledFuture<?> over = clock.schedule(() -> post(() -> {
            if (s.room == r) ended(r, "BY_EXPIR");
            r.members.clear();
            s.rooms.remove(r.id);
        }), Math.max(0, left), TimeUnit.MILLISECONDS);
        timers.put(r, new ScheduledFuture<?>[] {warn, over});
    }

    /** A leader prolongs the signed-in account's limited room by some seconds; its members learn the new end (µs). */
    boolean prolong(String confId, int seconds) {
        Room r = s.room;
        if (r == null || !r.id.equals(confId) || !leads(r) || !limited(r) || seconds <= 0) return false;
        long next;
        synchronized (this) {
            next = until(r) + seconds * 1000L;
            prolonged.put(r, next);
        }
        arm(r);
        post(() -> call(s.conferenceCallback, "OnNotifyConferenceIsProlonged", r.id, next * 1000));
        return true;
    }

    // ------------------------------------------------------------------ replica

    /**
     * A common member of a role room asks to say a replica (true) or ends it (false): while he speaks he has the
     * remark role, and the conference is told each change as a role event; the server ends it after conference.replica seconds.
     */
    boolean replica(boolean start) {
        Room r = s.room;
        if (s.me == null || r == null || r.p2p || r.subType != subType(code("com.vc.data.enums.ConferenceType", "ROLE"))) return false;
        String me = s.me.id;
        synchronized (this) {
            if (start == me.equals(speakers.get(r))) return start;
            if (start && (leads(r) || r.podium.contains(me) || speakers.containsKey(r))) return false;
            if (start) speakers.put(r, me);
            else speakers.remove(r);
        }
        role(me, start ? "PR_REMARK" : "PR_COMMON");
        if (start) clock.schedule(() -> post(() -> {
            boolean over;
            synchronized (this) {
                over = speakers.remove(r, me);
            }
            if (over && s.room == r) role(me, "PR_COMMON");
        }), s.setting("conference.replica", 30), TimeUnit.SECONDS);
        return true;
    }

    private void role(String id, String role) {
        Object info = s.instance(id);
        post(() -> call(s.conferenceCallback, "OnRoleEventOccured", info, code("com.vc.data.enums.JniParticipantRole", role),
                code("com.vc.data.enums.JniRoleEventType", "RET_NOTIFY"), code("com.vc.data.enums.JniRoleInquiryAnswer", "RIA_UNDEFINED"), null));
    }

    /** The members of the signed-in account's room saying a replica. */
    synchronized Set<String> speaking() {
        return s.room == null || !speakers.containsKey(s.room) ? Set.of() : Set.of(speakers.get(s.room));
    }

    // ------------------------------------------------------------------ receiving a member's audio and video

    /** The signed-in account stops (or goes back to) receiving a member's audio or video; the conference is told. */
    boolean receive(String id, boolean enable, boolean audio) {
        Set<String> off = audio ? audioOff : videoOff;
        synchronized (this) {
            if (enable ? !off.remove(id) : !off.add(id)) return false;
        }
        Object info = s.instance(id);
        post(() -> call(s.conferenceCallback, audio ? "SetAudioFilterState" : "SetVideoFilterState", info, !enable));
        return true;
    }

    /** The members whose audio the signed-in account does not receive. */
    synchronized Set<String> notReceived(boolean audio) {
        return Set.copyOf(audio ? audioOff : videoOff);
    }

    /** What the room adds to a member's instance: a leader's role, a replica's remark role, the account's filters. */
    void member(Object instance, String id, Room r) {
        String speaker;
        boolean audio, video;
        synchronized (this) {
            speaker = speakers.get(r);
            audio = audioOff.contains(id);
            video = videoOff.contains(id);
        }
        if (id.equals(speaker)) call(instance, "SetRole", code("com.vc.data.enums.JniParticipantRole", "PR_REMARK"));
        else if (!r.podium.contains(id) && (id.equals(r.owner) || r.moderators.contains(id))) call(instance, "SetRole", code("com.vc.data.enums.JniParticipantRole", "PR_LEADER"));
        Object status = call(instance, "GetDeviceStatus");
        try {
            status.getClass().getField("AudioFilteredManually").setBoolean(status, audio);
            status.getClass().getField("VideoFilteredManually").setBoolean(status, video);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ why the room ended

    /**
     * The room ends for the signed-in account for a reason (a TerminationCause name): its call history keeps the
     * conference, the app learns the cause, then the conference is deleted as for a hang-up.
     */
    void ended(Room r, String cause) {
        if (s.me == null || s.room != r) return;
        r.members.remove(s.me.id);
        synchronized (this) {
            speakers.remove(r);
            audioOff.clear();
            videoOff.clear();
        }
        ShadowJniMethods.record(s, r, r.owner, s.me.id, r.owner.equals(s.me.id) ? DIRECTION_OUT : DIRECTION_IN, 0);
        int code = code("com.vc.data.enums.TerminationCause", cause);
        post(() -> call(s.conferenceCallback, "OnConferenceDeletedWithCause", r.id, code));
        ShadowJniMethods.close(s, r, code);
        if (!r.members.isEmpty()) s.rooms.put(r.id, r);
    }
}
