/*
 * Generates video thumbnails on a pool with one thread per processor and keeps them by id in a
 * ThumbCache. Each request gets its own single-thread executor. That executor checks the cache; on
 * a miss it submits generation to the pool and blocks until it finishes. The callback then runs on
 * that request thread, and getThumbnail reposts it to the main looper.
 */
package com.vc.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.vc.utils.log.AppLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import android.util.Log;

public class ThumbnailsStorage {
    private static final String TAG = ThumbnailsStorage.class.getSimpleName();
    private final Handler handler;
    private final ExecutorService executor;
    private final ThumbCache cache;

    private static ThumbnailsStorage instance;

    /**
     * Same lookup as getThumbnailsFromPath, with the callback run on the main thread. A failed
     * lookup gives a null result here, which is passed on as a null bitmap.
     */
    public void getThumbnail(int mediaFileId, String path, GetThumbnailsCallback callback) {
        getThumbnailsFromPath(mediaFileId, path, result -> handler.post(() -> callback.onResult(mediaFileId, result == null ? null : result.thump)));
    }

    public interface GetThumbnailsCallback {
        void onResult(int id, Bitmap thump);
    }

    public static ThumbnailsStorage getInstance() {
        if (instance == null) {
            synchronized (ThumbnailsStorage.class) {
                instance = new ThumbnailsStorage();
            }
        }
        return instance;
    }

    private ThumbnailsStorage() {
        int processors = Runtime.getRuntime().availableProcessors();
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(processors);
        cache = new ThumbCache();
    }

    private Callable<Result> getThumbnails(int id, String videoPath) {
        return () -> {
            AppLogger.i(TAG, "getThumbnails " + videoPath);
            Bitmap thump = ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            return new Result(id, videoPath, thump);
        };
    }

    /**
     * The per-call executor is shut down right after its one task is queued; shutdown still lets
     * that task finish. A failed generation is logged and gives a null result, and nothing is
     * cached. A null bitmap from generation is stored as null, so contains stays false and the
     * next call generates again.
     */
    public void getThumbnailsFromPath(int id, String path, ThumbResultCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Log.i(TAG, "getThumbnailsFromPath " + path);
        synchronized(this) {
            executor.execute(() -> {
                Log.i(TAG, "Start execute " + path);
                Result result = null;
                if (cache.contains(id)) {
                    result = new Result(id, path, cache.get(id));
                } else {
                    Future<Result> future = this.executor.submit(getThumbnails(id, path));
                    Result fResult = null;
                    try {
                        fResult = future.get();
                        cache.put(id, fResult.thump);
                    } catch (ExecutionException | InterruptedException e) {
                        AppLogger.i(TAG, e.getMessage());
                    }
                    result = fResult;
                }

                callback.onResult(result);
            });
            executor.shutdown();
        }
    }

    /**
     * Holds a lookup's id, path and bitmap; the bitmap can be null.
     */
    public class Result {
        public final int id;
        public final String path;
        public final Bitmap thump;

        public Result(int id, String path, Bitmap thump) {
            this.id = id;
            this.path = path;
            this.thump = thump;
        }
    }
}
