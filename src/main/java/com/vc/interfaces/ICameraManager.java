package com.vc.interfaces;

import com.vc.hwlib.video.CustomCameraCommand;

/**
 * Runs camera commands one after another.
 */
public interface ICameraManager {
    void setFlashlightMode(String flashlightMode);
    void runCommand(CustomCameraCommand command);
    void clearTasksAndRunCommand(CustomCameraCommand command);
    boolean isIdle();
    void clearTasks();
}
