/*
 * Supplies camera configs by passing the camera info and context straight to
 * CameraConfigProvider.a and returning its result unchanged.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

public final class DefaultCameraConfigProvider implements CameraConfigProvider {
   @Override
   public final CameraConfig getConfig(CameraInfo cameraInfo, Context context) {
      return CameraConfigProvider.a(cameraInfo, context);
   }
}
