/*
 * A Function that maps each chat participant to the group participant id that ChatManagerHelper
 * returns for it.
 */
package unnamed;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniParticipant;

import java.util.function.Function;

public final class ParticipantMapper implements Function {
	@Override
	public final Object apply(Object t) {
		return ChatManagerHelper.getGroupParticipantId((JniParticipant) t);
	}
}
