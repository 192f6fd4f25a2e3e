/*
 * Loads thumbnails for media store video URIs. For small requested sizes with a frame time option
 * of -1, it builds a load request keyed by the URI that fetches a video thumbnail; every other
 * case returns null. The nested factory creates a new loader from its context on each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class VideoUriLoader implements SourceLoader {

    private final Context context;


    public VideoUriLoader(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final boolean handles(final Object model) {
        final Uri uri = (Uri) model;
        // Requires a media store URI that has a path segment exactly equal to "video".
        return MediaUris.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }

    @Override
    public final SourceLoader.LoadRequest buildRequest(final Object object, final int n, final int n2, final LoadOptions options) {
        final Uri uri = (Uri) object;
        Long n3;
        // Both sizes must be given, meaning not Integer.MIN_VALUE, and fit within 512 by 384. The
        // frame time option must also be present and equal to -1. For example, 256 by 256 with
        // frame time -1 qualifies, while 600 by 300, or a missing frame time, returns null.
        if (n != Integer.MIN_VALUE && n2 != Integer.MIN_VALUE && n <= 512 && n2 <= 384 && (n3 = options.get(VideoFrameOptions.FRAME_TIME)) != null && n3 == -1L) {
            return new SourceLoader.LoadRequest<Object>(new CacheKey(uri), ThumbnailFetchers.forVideo(context, uri));
        }
        return null;
    }


    public static final class VideoUriLoaderFactory implements SourceLoaderFactory<Uri, InputStream> {

        private final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public final SourceLoader<Uri, InputStream> build(final LoaderRegistry registry) {
            return new VideoUriLoader(context);
        }
    }
}
