/*
 * CameraX camera filter that hands the whole camera list to CameraFilters.a and returns its
 * result.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.List;

public final class ListCameraFilter implements CameraFilter{
    @Override
    public final List filter(List cameras) {
        return CameraFilters.a(cameras);
    }
}
