/*
 * Translates device-specific remote and keyboard keys into the key codes the app handles, and
 * tests events for the back, podium and replica buttons. Remapping only happens when the device
 * preset's USE_REMAP_KEY flag is on. The predicates are meant for already remapped events. For
 * example, a period key becomes NUMPAD_MULTIPLY and then counts as the podium button.
 */
package com.vc.utils;

import android.view.KeyEvent;

import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;

public class KeyEventRemapHelper {


   public static boolean isOnPodiumButtonPressed(KeyEvent event){
       if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_MULTIPLY) {
           return true;
       } else
           return false;
   }


    public static boolean deviceUseKeyEventRemap(){
        return VCEngine.getDevPreset().USE_REMAP_KEY;
    }


    /**
     * Button B counts only on its ACTION_DOWN, while ESCAPE and BACK match on any action,
     * including key up.
     */
    public static boolean itBackEvent(final KeyEvent event){
        return (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) ||
                event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE ||
                event.getKeyCode()==KeyEvent.KEYCODE_BACK;

    }

    /**
     * In the first device branch of remap, F9 is turned into POUND, so it also counts here.
     */
    public static boolean isReplicaBtnPressed(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_POUND;
    }


    /**
     * Returns a new event only for listed keys; any other key, a device in neither branch, or the
     * flag turned off gives back the same event. The replacement keeps only the action and key
     * code, so fields such as meta state, repeat count and event time are not carried over.
     */
    public static KeyEvent remap(KeyEvent event){
        if (VCEngine.getDevPreset().USE_REMAP_KEY) {
            if (DeviceInfo.isMinrray()) {
               // This switch has no default; unlisted keys fall through to the final return of the
               // original event.
               switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER);
                   case KeyEvent.KEYCODE_PERIOD:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_NUMPAD_MULTIPLY);
                   case KeyEvent.KEYCODE_MEDIA_STOP:
                   case KeyEvent.KEYCODE_MEDIA_EJECT:
                   case KeyEvent.KEYCODE_F7:
                       return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENDCALL);
                   case KeyEvent.KEYCODE_ESCAPE:
                       return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
                    case KeyEvent.KEYCODE_F4:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CAMERA);
                    case KeyEvent.KEYCODE_F9:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_POUND);
                   case KeyEvent.KEYCODE_F6:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CALL);
                }
            } else if (DeviceInfo.isPhilipsTv()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER);
                    case KeyEvent.KEYCODE_PERIOD:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_NUMPAD_MULTIPLY);
                    case KeyEvent.KEYCODE_ESCAPE:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
                    case KeyEvent.KEYCODE_PROG_RED:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENDCALL);
                    case KeyEvent.KEYCODE_PROG_GREEN:
                        return new KeyEvent(event.getAction(), KeyEvent.KEYCODE_CALL);
                    default:
                        return event;
                }
            }
        }
        return event;
    }
}
