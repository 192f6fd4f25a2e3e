/*
 * Temporarily locks contact buttons after a call, chat or invite press, then unlocks them after a
 * delay set for each action. Each block method records the mode and posts one shared runnable on
 * the engine handler. When that runnable runs, it resets the mode to IDLE and notifies the
 * optional listener. isIdle reports whether a block is active.
 */
package com.vc.model;

import com.vc.interfaces.observer.OnActionFinished;

public class ContactButtonsBlocker {

    /**
     * Delays for each action, in milliseconds as postDelayed expects.
     */
    private long callBlockTime;
    private long chatBlockTime;
    private long inviteBlockTime;
    private ContactsButtonsMode buttonsMode = ContactsButtonsMode.IDLE;
    private OnActionFinished onActionFinishedListener;

    public enum ContactsButtonsMode {
        IDLE,
        CALL_PRESSED,
        CHAT_PRESSED,
        INVITE_PRESSED
    }

    /**
     * All three block methods share this runnable, so any newer press replaces the pending
     * unblock. For example, a call press followed by a chat press one second later unlocks
     * chatBlockTime after the chat press.
     */
    private Runnable unblockRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            if (onActionFinishedListener != null) {
                onActionFinishedListener.onActionFinished();
            }
        }
    };

    public ContactButtonsBlocker(long callBlockTime, long chatBlockTime, long inviteBlockTime,
                                 OnActionFinished listener) {
        this.callBlockTime = callBlockTime;
        this.chatBlockTime = chatBlockTime;
        this.inviteBlockTime = inviteBlockTime;
        this.onActionFinishedListener = listener;
    }

    public void blockButtonsAfterCall() {
        buttonsMode = ContactsButtonsMode.CALL_PRESSED;
        // Earlier posts are removed first, so only the latest press schedules the unblock.
        VCEngine.getHandler().removeCallbacks(unblockRunnable);
        VCEngine.getHandler().postDelayed(unblockRunnable, callBlockTime);
    }

    public void blockButtonsAfterChat() {
        buttonsMode = ContactsButtonsMode.CHAT_PRESSED;
        VCEngine.getHandler().removeCallbacks(unblockRunnable);
        VCEngine.getHandler().postDelayed(unblockRunnable, chatBlockTime);
    }

    public void blockButtonsAfterInvite() {
        buttonsMode = ContactsButtonsMode.INVITE_PRESSED;
        VCEngine.getHandler().removeCallbacks(unblockRunnable);
        VCEngine.getHandler().postDelayed(unblockRunnable, inviteBlockTime);
    }

    public boolean isIdle() {
        return buttonsMode == ContactsButtonsMode.IDLE;
    }

    /**
     * Only clears the mode; an unblock that is already pending still runs later and notifies the
     * listener.
     */
    public void reset() {
        buttonsMode = ContactsButtonsMode.IDLE;
    }
}
