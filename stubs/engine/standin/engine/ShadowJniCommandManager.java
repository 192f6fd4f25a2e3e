package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.jnilib.command.JniCommandManager's natives, the engine's
 * peer-to-peer command channel inside a call or conference. A command reaches only a participant of the
 * room the signed-in account is in (else it is refused); the in-process EngineServer plays the peers: a record
 * request is accepted or rejected as the peer's account answers calls, and stopping a participant's content
 * reports the content stopped. Answers come back through the JniCommandManager instance's own methods.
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

    @Implementation
    protected boolean SendCommand(String veryId, String cmd) {
        return peer(veryId) != null && cmd != null && !cmd.isEmpty();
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
}
