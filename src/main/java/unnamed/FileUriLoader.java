/*
 * Resolves media-store content URIs to local File objects for a loader pipeline. The nested
 * factory builds a loader bound to a Context. That loader accepts only URIs that
 * UriChecks.isMediaStoreUri approves and pairs each with a ModelKey and a fetcher. The fetcher
 * queries the content resolver for the _data column and reports either a File or a
 * FileNotFoundException through its callback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileUriLoader implements DataModelLoader {
  private final Context context;

  public static final class FileUriLoaderFactory implements DataModelLoaderFactory<Uri, File> {
    private final Context context;

    public FileUriLoaderFactory(Context context) {
      this.context = context;
    }

    @Override
    public final DataModelLoader<Uri, File> build(LoaderFactoryRegistry registry) {
      return new FileUriLoader(this.context);
    }
  }

  private static final class FileDataFetcher implements ResourceFetcher<File> {
    /**
     * Only the _data column is requested, and its string value is used directly as the file system
     * path.
     */
    private static final String[] PROJECTION = {"_data"};
    private final Context context;
    private final Uri uri;

    FileDataFetcher(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
    }

    @Override
    public final Class<File> getDataClass() {
      return File.class;
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void loadData(LoadPriority priority, ResourceFetcher.Callback<? super File> callback) {
      // The query runs synchronously on the calling thread. A null cursor skips the read and ends
      // in the failure branch below.
      Cursor query = this.context.getContentResolver().query(this.uri, PROJECTION, (String) null, (String[]) null, (String) null);
      String path = null;
      if (query != null) {
        try {
          if (query.moveToFirst()) {
            path = query.getString(query.getColumnIndexOrThrow("_data"));
          }
          // The cursor is closed on both the normal and the exception path, before any callback
          // runs.
          query.close();
        } catch (Throwable th) {
          query.close();
          throw th;
        }
      }
      // No row, a null column value or an empty string all leave path empty. That case reports a
      // FileNotFoundException naming the URI instead of building a File.
      if (TextUtils.isEmpty(path)) {
        callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + this.uri));
      } else {
        callback.onDataReady(new File(path));
      }
    }

    @Override
    public final DataOrigin getDataSource() {
      return DataOrigin.LOCAL;
    }
  }

  public FileUriLoader(Context context) {
    this.context = context;
  }

  @Override
  public final boolean handles(Object model) {
    return UriChecks.isMediaStoreUri((Uri) model);
  }

  @Override
  public final DataModelLoader.LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
    Uri uri = (Uri) model;
    return new DataModelLoader.LoadData<>(new ModelKey(uri), new FileDataFetcher(this.context, uri));
  }
}
