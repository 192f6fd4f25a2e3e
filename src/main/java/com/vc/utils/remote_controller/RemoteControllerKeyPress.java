/*
 * Implements multi-tap entry for a numeric remote: repeated presses of the same mapped key within
 * TIMEOUT of the previous press cycle through that key's entry in keyMap. The instance the caller
 * holds keeps keyStates with at most one entry. The per-key counters live in the nested instance
 * stored there. After each handleKeyPress call, the static isEnd flag tells whether that press
 * started a new character (true) or continued the current cycle (false).
 */
package com.vc.utils.remote_controller;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class RemoteControllerKeyPress {
    private final long TIMEOUT = 1000; // таймаут для подсчета
    private long lastPressTime = 0; // последнее время нажатия
    private int pressCount = 0; // счетчик нажатий для кнопки

    /**
     * The first press of a key yields element 0, and later presses wrap around the array.
     */
    public static final Map<Integer, int[]> keyMap = new HashMap<>();

    static {
        keyMap.put(KeyEvent.KEYCODE_1, new int[]{KeyEvent.KEYCODE_1});
        keyMap.put(KeyEvent.KEYCODE_2, new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C});
        keyMap.put(KeyEvent.KEYCODE_3, new int[]{KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F});
        keyMap.put(KeyEvent.KEYCODE_4, new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I});
        keyMap.put(KeyEvent.KEYCODE_5, new int[]{KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L});
        keyMap.put(KeyEvent.KEYCODE_6, new int[]{KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O});
        keyMap.put(KeyEvent.KEYCODE_7, new int[]{KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S});
        keyMap.put(KeyEvent.KEYCODE_8, new int[]{KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V});
        keyMap.put(KeyEvent.KEYCODE_9, new int[]{KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z});
        keyMap.put(KeyEvent.KEYCODE_0, new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_SPACE});
        keyMap.put(KeyEvent.KEYCODE_PERIOD, new int[]{KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_PERIOD});
        keyMap.put(KeyEvent.KEYCODE_POUND, new int[]{KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_AT});
    }

    // карта для хранения обработчиков по каждой кнопке
    private Map<Integer, RemoteControllerKeyPress> keyStates = new HashMap<>();
    private static boolean isEnd = true;

    public static boolean isEnd() {
        return isEnd;
    }

    // Метод для сброса счетчика
    private void resetPressCount() {
        pressCount = 0;
        keyStates.clear();
    }

    public int handleKeyPress(int keyCode) {
        long currentTime = System.currentTimeMillis();

        // Получаем обработчик для текущей кнопки, если он не существует, создаем
        RemoteControllerKeyPress keyState = keyStates.get(keyCode);
        isEnd = false;

        if (keyState == null) {
            // Pressing a different key discards the previous key's state. The new state's
            // lastPressTime of 0 then makes the timeout check below start a new cycle, even within
            // TIMEOUT.
            keyStates.clear();
            keyState = new RemoteControllerKeyPress();
            keyStates.put(keyCode, keyState);
        }

        // Сброс счетчика, если прошло более TIMEOUT мс
        if (currentTime - keyState.lastPressTime > TIMEOUT) {
            keyState.resetPressCount();
            isEnd = true;
        }

        keyState.pressCount++;
        keyState.lastPressTime = currentTime;

        int[] keys = keyMap.get(keyCode);
        if (keys != null) {
            // Example: KEYCODE_2 pressed three times, each within 1000 ms of the last, gives
            // counts 1, 2 and 3 and returns KEYCODE_2, KEYCODE_A and KEYCODE_B; a fifth press
            // wraps to index 0. An unmapped key returns -1.
            return keys[(keyState.pressCount - 1) % keys.length];
        }
        return -1;
    }
}
