/*
 * Moves camera frames from capture callbacks to native code through a fixed pool of Frame cells. A
 * producer takes a free index from freeCells, fills that cell and passes the index to the active
 * executor, which queues it. The executor's single worker thread then sends the frame to
 * JniMethods and puts the index back in freeCells. execute must run before frames arrive: it sizes
 * the pool, picks the Camera2 worker (cameraAPI 2) or the Camera1 worker, and starts it.
 * clearQueue pauses the worker, interrupts it through shutdownNow and drops the pool.
 */
package com.vc.hwlib.video;

import android.annotation.TargetApi;
import android.media.Image;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.vc.intent.EventHandleInvalidParams;
import com.vc.events.EventHideCameraPreview;
import com.vc.jnilib.JniMethods;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

class CameraFrameHandler {

    private static final String TAG = "CameraFrameHandler";

    private static class Holder {
        public static final CameraFrameHandler INSTANCE = new CameraFrameHandler();
    }

    /**
     * Loop condition for both workers. init sets it; pause, clearing or a send error clears it,
     * after which the worker exits.
     */
    private volatile boolean imageSendingMode;
    private FrameExecutorControl executorCtl;
    private ExecutorService frameExecutor;
    private AtomicReferenceArray<Frame> framesArray;
    private final ConcurrentLinkedQueue<Integer> freeCells;

    public static CameraFrameHandler getInstance() {
        return Holder.INSTANCE;
    }

    private CameraFrameHandler() {
        this.freeCells = new ConcurrentLinkedQueue<>();
        this.imageSendingMode = false;
    }

    public void execute(final int cameraAPI, final int queue_length) {
        init(cameraAPI, queue_length);
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        frameExecutor = threadPoolExecutor;
        // The executor is built after init because API2FrameExecutor copies framesArray into its
        // final field when it is constructed.
        if (cameraAPI == 2) {
            API2FrameExecutor frame_executor = new API2FrameExecutor();
            threadPoolExecutor.execute(frame_executor);
            executorCtl = frame_executor;
        } else {
            final API1FrameExecutor frame_executor = new API1FrameExecutor();
            threadPoolExecutor.execute(frame_executor);
            executorCtl = frame_executor;
        }
    }

    private void init(final int cameraAPI, int queue_length) {
        this.framesArray = new AtomicReferenceArray<>(queue_length);
        fillFreeCells(cameraAPI);
        this.imageSendingMode = true;
    }

    private void fillFreeCells(int cameraAPI) {
        this.freeCells.clear();
        // Each cell gets one index in freeCells: queue_length 3 offers 0, 1 and 2. For Camera1,
        // each frame also gets a buffer from CameraAPI1Manager.
        for (int i = 0; i < framesArray.length(); i++) {
            Frame f = new Frame();
            if (cameraAPI == 1) {
                CameraAPI1Manager.getInstance().allocateBuff(f);
            }
            this.framesArray.set(i, f);
            this.freeCells.offer(i);
        }
    }

    int getFreeCellIndex() {
        Integer ret = this.freeCells.poll();
        // -1 means the pool is exhausted; writeFrame then returns false without notifying the
        // executor.
        return (ret != null) ? ret : -1;
    }

    boolean writeFrame(Image image, int degree, int facing) {
        int index = getFreeCellIndex();
        boolean written = false;
        if (index >= 0 && framesArray != null && framesArray.get(index) != null) {
            framesArray.get(index).write(image, degree, facing);
            executorCtl.onFrameAvailable(index);
            written = true;
        }
        return written;
    }

    /**
     * Records size, format, angle and facing for a Camera1 cell. A null pool makes this a no-op,
     * but an out-of-range index throws.
     */
    void writeFrame(final int index, final int width, final int height, final int format, final int degree, final int facing) {
        if(this.framesArray != null) {
            this.framesArray.get(index).write(width, height, format, degree, facing);
        }
    }

    Frame getFrameByIndex(int i) {
        return framesArray != null ? framesArray.get(i) : null;
    }

    void clearQueue() {
        if (executorCtl != null) {
            // Pausing first clears the worker's loop condition. shutdownNow then interrupts a
            // worker blocked in lock.wait so it can see that and exit.
            executorCtl.pause();
        }
        if (frameExecutor != null) {
            frameExecutor.shutdownNow();
        }
        framesArray = null;
    }

    interface FrameExecutorControl extends CameraPreviewCallback.onWriteFrameListener {

        void pause();
    }

    private class API1FrameExecutor implements Runnable, FrameExecutorControl {

        private ConcurrentLinkedQueue<Integer> framesQueue = new ConcurrentLinkedQueue<>();
        final CameraPreviewCallback cameraPreviewCallback;
        private final Object lock = new Object();

        private volatile int index;
        private volatile boolean mWasSent = true;
        private volatile boolean paused = false;

        private API1FrameExecutor() {
            cameraPreviewCallback = CameraAPI1Manager.getInstance().getCameraDataHandler();
            cameraPreviewCallback.setOnWriteFrameListener(this);
        }

        @Override
        public void onFrameAvailable(int index) {
            // -1 is the no-free-cell value from getFreeCellIndex and is ignored. Any other index
            // is queued, and a waiting worker is woken.
            if (index != -1) {
                this.framesQueue.offer(index);
                if (paused) {
                    resume();
                }
            }
        }

        private void sendHideViewIntent(final boolean state) {
            if (state) {
                EventBus.getDefault().post(new EventHideCameraPreview());
            }
        }

        private void handleReturnedFrameState(final boolean result) {
            if (result) {
                // mWasSent starts true, so only the first successful frame posts
                // EventHideCameraPreview. A false result from native code posts
                // EventHandleInvalidParams every time.
                sendHideViewIntent(mWasSent);
                mWasSent = false;
            } else {

                EventBus.getDefault().post(new EventHandleInvalidParams());
            }
        }

        @Override
        public void pause() {
            synchronized (lock) {
                paused = true;
                imageSendingMode = false;
                // Nulling the pool also makes a loop that is still running wait instead of reading
                // cells.
                framesArray = null;
            }
        }

        private void resume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame f;
            while (imageSendingMode && !Thread.currentThread().isInterrupted()) {
                synchronized (lock) {
                    if (framesQueue.isEmpty() || framesArray == null) {
                        try {
                            // paused is set before waiting so onFrameAvailable knows to call
                            // resume, whose notifyAll wakes this wait.
                            paused = true;
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        try {
                            this.index = framesQueue.poll();
                            f = framesArray.get(index);
                            // When paused, the || short-circuits: the frame counts as sent without
                            // calling native code, and its cell is still freed.
                            final boolean result = paused || JniMethods.getInstance().OnVideoRecordReady(f.cameraData, f.mWidth, f.mHeight, f.format, f.degree, f.cameraFacing);
                            handleReturnedFrameState(result);
                            if (freeCells != null) {
                                freeCells.offer(this.index);
                            }
                        } catch (Exception e) {
                            Log.e("Exception", "Frame Sending Exception");
                            e.printStackTrace();
                            // Any error while sending ends the loop by clearing imageSendingMode.
                            imageSendingMode = false;
                        }
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class API2FrameExecutor implements Runnable, FrameExecutorControl {

        private ConcurrentLinkedQueue<Integer> framesQueue = new ConcurrentLinkedQueue<>();
        /**
         * Captures the pool that exists at construction. clearQueue uses this copy, so queued
         * images can still be closed after the shared field is set to null.
         */
        private final AtomicReferenceArray<Frame> frames = framesArray;

        private final Object lock = new Object();
        private AtomicBoolean paused = new AtomicBoolean(false);
        private AtomicBoolean clearQueue = new AtomicBoolean(false);

        private boolean mPrintLog = false;

        boolean isMainThread() {
            return Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFrameAvailable(int index) {
            this.framesQueue.offer(index);
            if (paused.get()) {
                resume();
            }
        }

        @Override
        public void pause() {
            synchronized (lock) {
                // Only flags the request; the worker does the clearing itself, on its own thread,
                // inside the lock.
                requestClearingQueue();
                paused.set(true);
            }
        }

        private void requestClearingQueue() {
            if (mPrintLog)
                Log.i("ANR_DEBUG", "Requesting clearing queue,is main thread = " + isMainThread());
            clearQueue.set(true);
        }

        private void performClearingQueue() {
            clearQueue();
            imageSendingMode = false;
            clearQueue.set(false);
        }

        private void clearQueue() {
            if (mPrintLog)
                Log.i("ANR_DEBUG", "Performing clearing queue,is main thread = " + isMainThread());
            if (frames != null) {
                Integer index;
                Frame f;
                while ((index = framesQueue.poll()) != null) {
                    f = frames.get(index);
                    // Each queued cell holds an Image, which is closed here. Their indexes are not
                    // offered back to freeCells.
                    f.image.close();
                }
            }
        }

        private void sendFrame() {
            Integer index = framesQueue.poll();
            if (index != null) {
                Image image = null;
                try {
                    final Frame frame = framesArray.get(index);
                    image = frame.image;

                    // When paused, the image is skipped but still closed below, and its index is
                    // freed.
                    if (!paused.get()) {
                        Image.Plane[] planes = image.getPlanes();
                        // Passes each of the three planes' buffers with its pixel and row strides,
                        // so native code can read YUV_420_888 layouts that include padding.
                        JniMethods.getInstance().OnVideoRecordReady21_YUV_420_888(planes[0].getBuffer(), planes[0].getPixelStride(), planes[0].getRowStride(),
                                planes[1].getBuffer(), planes[1].getPixelStride(), planes[1].getRowStride(),
                                planes[2].getBuffer(), planes[2].getPixelStride(), planes[2].getRowStride(),
                                image.getWidth(), image.getHeight(), frame.degree, frame.cameraFacing);
                    }

                } catch (Exception e) {
                    Log.e("Exception", "Frame Sending Exception");
                    e.printStackTrace();
                    imageSendingMode = false;
                }
                if (image != null) {
                    image.close();
                }
                // Also runs after an error, so a failed frame's cell becomes free again.
                freeCells.offer(index);
            } else {
                try {
                    paused.set(true);
                    // sendFrame is only called from run inside synchronized(lock), so waiting here
                    // is legal. resume's notifyAll or an interrupt ends the wait.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }

        private void resume() {
            synchronized (lock) {
                paused.set(false);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            // While a clear is pending, the loop keeps going even if interrupted. After pause plus
            // shutdownNow, the interrupted wait returns, the flag is seen, queued images are
            // closed and imageSendingMode turns false.
            while (imageSendingMode && (!Thread.currentThread().isInterrupted() || clearQueue.get())) {
                synchronized (lock) {
                    if (clearQueue.get()) {
                        performClearingQueue();
                        continue;
                    }
                    sendFrame();
                }
            }
        }
    }

}
