/*
 * Answers the camera config's postview format choice by passing the target format and the
 * available formats straight to PostviewFormatValidator and returning its pick.
 */
package unnamed;

import androidx.camera.core.impl.CameraConfig;
import androidx.camera.extensions.internal.compat.workaround.PostviewFormatValidator;

import java.util.List;

public final class PostviewSelector implements CameraConfig.PostviewFormatSelector {

    @Override
    public final int select(int targetFormat, List availableFormats) {
        return PostviewFormatValidator.a(targetFormat, availableFormats);
    }
}
