/*
 * Turns repeated presses of a remote's number keys into multi-tap letter input. handleKeyPress
 * keeps state for only the most recent key and counts presses that arrive within one second of the
 * previous one. It then picks the code at that count from keyMap, wrapping around at the end of
 * the list. A static flag shared by all instances records whether the latest press began a new
 * sequence.
 */
package com.vc.utils.remote_controller_utils;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class RemoteControllerKeyPress {

    // Multi-tap mapping: repeated presses of a key cycle through its codes
    public static final Map<Integer, int[]> keyMap = new HashMap<>();
    /**
     * Shared by all instances: true after a press that started a new sequence, false after one
     * that continued it.
     */
    private static boolean isEnd = true;

    static {
        keyMap.put(KeyEvent.KEYCODE_2, new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C});
        keyMap.put(KeyEvent.KEYCODE_3, new int[]{KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F});
        keyMap.put(KeyEvent.KEYCODE_4, new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I});
        keyMap.put(KeyEvent.KEYCODE_5, new int[]{KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L});
        keyMap.put(KeyEvent.KEYCODE_6, new int[]{KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O});
        keyMap.put(KeyEvent.KEYCODE_7, new int[]{KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S});
        keyMap.put(KeyEvent.KEYCODE_8, new int[]{KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V});
        keyMap.put(KeyEvent.KEYCODE_9, new int[]{KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z});
        keyMap.put(KeyEvent.KEYCODE_0, new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_SPACE});
        // The first press of this key yields the star code, the second the period.
        keyMap.put(KeyEvent.KEYCODE_PERIOD, new int[]{KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_PERIOD});
        keyMap.put(KeyEvent.KEYCODE_POUND, new int[]{KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_AT});
    }

    private long lastPressTime = 0;
    private int pressCount = 0;
    /**
     * Compared against differences of System.currentTimeMillis, so the value is in milliseconds.
     */
    private final long TIMEOUT = 1000;


    /**
     * The state of the latest key pressed, by its key code, with its count and time.
     */
    private Map<Integer, RemoteControllerKeyPress> keyStates = new HashMap<>();

    public RemoteControllerKeyPress() {

        this.lastPressTime = 0;
        this.pressCount = 0;
    }



    /**
     * Reports whether the most recent handleKeyPress call began a fresh sequence.
     */
    public static boolean isEnd() {
        return isEnd;
    }

    /**
     * Called on a key's own state object, so it clears that object's nested map, not the caller's.
     */
    private void resetPressCount() {
        this.pressCount = 0;
        keyStates.clear();
    }

    /**
     * Returns the key code to emit, or -1 when the key has no multi-tap mapping. Unmapped keys are
     * still tracked and still end the previous key's sequence.
     */
    public int handleKeyPress(int keyCode) {
        long currentTime = System.currentTimeMillis();

        // Only the latest key keeps a state, so pressing another key ends the previous key's
        // sequence.
        if (!keyStates.containsKey(keyCode)) {
            keyStates.clear();
        }
        RemoteControllerKeyPress remoteKeyPress = keyStates.get(keyCode);

        isEnd = false;
        // A new state has lastPressTime 0, so the timeout check below always treats its first
        // press as a new sequence and sets isEnd.
        if (remoteKeyPress == null) {
            remoteKeyPress = new RemoteControllerKeyPress();
            keyStates.put(keyCode, remoteKeyPress);
        }


        // A pause longer than the timeout starts a new multi-tap sequence
        if (currentTime - remoteKeyPress.lastPressTime > TIMEOUT) {
            remoteKeyPress.resetPressCount();
            isEnd = true;
        }

        remoteKeyPress.pressCount++;
        remoteKeyPress.lastPressTime = currentTime;

        int[] possibleCodes = keyMap.get(keyCode);
        if (possibleCodes != null) {
            // Press counts wrap by the list length. For example, KEYCODE_7 pressed six times, each
            // within a second of the last, gives 7, P, Q, R, S, then index (6-1)%5=0, which is 7
            // again.
            int index = (remoteKeyPress.pressCount - 1) % possibleCodes.length;
            return possibleCodes[index];
        } else {
            return -1;
        }
    }
}
