package unnamed;

import com.vc.jnilib.chat.ChatManagerHelper;

/**
 * Deletes every chat of the signed-in user; the settings screen runs it off the UI thread.
 */
public class ClearChatHistoryTask implements Runnable {

    @Override
    public void run() {
        ChatManagerHelper.deleteAllChats();
    }
}
