/*
 * Downloads one chat file over HTTP or HTTPS into the chat directory, on a one-thread scheduled
 * executor. The constructor picks the request type and schedules the first run at once. Each run
 * probes the URL, retries after TIMEOUT ms when there is no chat dir, the content type is the
 * error page, or the code is 404, and otherwise streams the body to disk. State lives in mState
 * and is shown on the main thread through processView, while taskListener and finishListener get
 * the result. stopTask cancels the run with an interrupt and reports the finish itself.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.Looper;

import com.vc.data.chat.Files.ChatFileDescription;
import com.vc.data.chat.Files.DownloadTaskListener;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.chat.Files.TransferProcessListener;
import com.vc.data.enums.FileTransferState;
import com.vc.interfaces.FinishListener;

import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadingTask {

    private static final String TAG = "FileDownloadingTask";
    /**
     * Compared with equals, so only this exact header text counts as a missing file and triggers a
     * retry.
     */
    private final String TYPE_404 = "text/html; charset=UTF-8";
    /**
     * attempt is raised at the start of each run, and delayTask stops the task once attempt
     * exceeds this. So a file that keeps failing gets 11 runs, and the eleventh ends in
     * stopTask(true).
     */
    private final int MAX_ATTEMPT_COUNT = 10;

    private final ChatFileDescription fDesc;
    private final DownloadTaskListener taskListener;
    private TransferProcessListener processView;
    private final ScheduledExecutorService executor = newExecutor();
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Every processView callback is posted here, so view updates run on the main thread rather
     * than the executor thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FinishListener finishListener;
    private FileRequest fileRequest;
    private final FileDownloadingRunnable downloadingRunnable;
    private int lenghtOfFile = 0;
    /**
     * Atomic because the executor thread writes it while getState can be called from other
     * threads.
     */
    private final AtomicReference<FileTransferState> mState= new AtomicReference<>(FileTransferState.IDLE);
    private final Object lock = new Object();
    private final String id;
    private final String dir;
    private boolean force;
    private int attempt = 0;

    private final long TIMEOUT = 2000L;

    public FileDownloadingTask(ChatFileDescription fDesc, DownloadTaskListener taskListener, FinishListener finishListener, boolean force){
        this.fDesc = fDesc;
        this.taskListener = taskListener;
        this.finishListener = finishListener;
        this.force = force;
        // Photos ask for the original image first, and the run may switch them to the preview
        // request when canDownload refuses.
        if(fDesc.fType.equals(FileType.Type.Photo))
            fileRequest = new FileRequest(FileRequest.TaskType.IM_ORIGIN);
        else
            fileRequest = new FileRequest(FileRequest.TaskType.FILE);
        downloadingRunnable = new FileDownloadingRunnable();
        id = fDesc.id;
        dir = fDesc.chatId;
        // The run is scheduled with zero delay, so the constructor returns before any network work
        // starts.
        runTask(force);
    }

    /**
     * A single core thread that may time out after TIMEOUT ms idle, so no thread is kept alive
     * between retries or after the last run.
     */
    private ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(TIMEOUT, TimeUnit.MILLISECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * force is read inside the run to decide whether the canDownload check is skipped, so it is
     * stored before scheduling.
     */
    public void runTask(boolean force) {
        AppLogger.i(TAG, "runTask, id = " + id + ", file = " + fDesc.name + "force " + force);
        this.force = force;
        scheduledFuture = executor.schedule(downloadingRunnable, 0, TimeUnit.MILLISECONDS);
    }

    public void setProcessView(TransferProcessListener processView){
        this.processView = processView;
        // Pushes the length already read, or 0 before any response, to a newly attached view.
        handler.post(() -> notifyProcessViewTotalSize());
    }

    /**
     * Called from inside the running task, so cancel(true) targets the run in progress, and the
     * caller returns right after. The next run starts TIMEOUT ms later in WAITING state.
     */
    private void delayTask(){
        scheduledFuture.cancel(true);
        if (attempt > MAX_ATTEMPT_COUNT) {
            stopTask(true);
            return;
        }
        setTaskState(FileTransferState.WAITING);
        scheduledFuture = executor.schedule(downloadingRunnable, TIMEOUT, TimeUnit.MILLISECONDS);
    }

    public FileTransferState getState() {
        return mState.get();
    }

    /**
     * Cancelling with interrupt makes a running copy loop throw InterruptedIOException, and the
     * run then skips its own listener calls. When notifyFinish is set, finishListener receives
     * IDLE.
     */
    public void stopTask(boolean notifyFinish){
        synchronized (lock) {
            scheduledFuture.cancel(true);
            setTaskState(FileTransferState.IDLE);
            if (notifyFinish)
                finishListener.onFinish(id, mState.get());
        }
    }

    private void notifyProcessViewState(FileTransferState state){
        if(processView != null)
            processView.onTransferStateChanged(state);
    }

    private void notifyProcessViewTotalSize(){
        if(processView != null)
            processView.onTotalSizeChange(lenghtOfFile);
    }

    private class FileDownloadingRunnable implements Runnable {
        @Override
        public void run() {

            File chatDir = FileManager.getINSTANCE().getChatDir();

            // There is no chat dir, so this counts an attempt and retries later like a 404.
            if(chatDir == null) {
                AppLogger.w(TAG, "Chat dir is null!" );
                attempt++;
                delayTask();
                return;
            }

            // Counted before connecting, so every run counts once whether it fails, retries or
            // succeeds.
            attempt++;

            setTaskState(FileTransferState.RUN_DOWNLOAD);
            LocalFileWrapper localFileWrapper = new LocalFileWrapper();
            localFileWrapper.setFileState(FileStateListener.State.Origin);
            // Names the target for the original form, and the preview branch below renames it.
            fDesc.genLocalName(false);
            File file = null;
            Connection connection = null;

            try {
                String fileUrl = makeUrl();
                // Constructing the Connection already sends the request. The body is later read
                // through url.openStream(), which opens a second request.
                connection = new Connection(fileUrl);

                URL url = new URL(fileUrl);

                AppLogger.i(TAG, "Url " + fileUrl);
                AppLogger.i(TAG, "Attempt  " + attempt);

                //check content type
                String contentType = connection.getContentType();
                // getContentType returns "" for a missing header, so this equals call never sees
                // null.
                if (contentType.equals(TYPE_404)) {
                    AppLogger.w(TAG, url + " content type " + contentType);
                    connection.disconnect();
                    delayTask();
                    return;
                }

                //check response code
                int responseCode = connection.getResponseCode();
                AppLogger.i(TAG, "responseCode " + responseCode);
                // Codes other than 200 and 404 set IDLE with no retry, and the listeners then get
                // a wrapper in Origin state with no file.
                if(responseCode != HttpURLConnection.HTTP_OK){
                    if(responseCode == HttpURLConnection.HTTP_NOT_FOUND){
                        AppLogger.w(TAG, url + " FILE NOT FOUND");
                        connection.disconnect();

                        delayTask();
                        return;
                    }
                    setTaskState(FileTransferState.IDLE);
                } else {
                    // URLConnection returns -1 when the length is unknown, and that value goes to
                    // the view as is.
                    lenghtOfFile = connection.getContentLength();
                    AppLogger.i(TAG, "File length = " + lenghtOfFile);
                    // The lambda reads the field when it runs on the main thread, not a copy taken
                    // here.
                    handler.post(() -> {
                        if (processView != null)
                            processView.onTotalSizeChange(lenghtOfFile);
                    });

                    if (!force) {
                        if (!FileDownloader.getINSTANCE().canDownload(fDesc, lenghtOfFile)) {
                            // Only original-image requests fall back. A file request ends here in
                            // IDLE, and only finishListener is told.
                            if (fileRequest.get().contains(FileRequest.IMAGE_DOWNLOAD_ORIGIN_STR)) {
                                // This changes the request, the local name and url, so the
                                // bytes below are read from the preview.
                                fileRequest = new FileRequest(FileRequest.TaskType.IM_PREVIEW);
                                // The probe connection still points at the original URL, so
                                // lenghtOfFile keeps the original's size while the preview bytes
                                // are read.
                                url = new URL(makeUrl());
                                fDesc.genLocalName(true);
                                localFileWrapper.setFileState(FileStateListener.State.Preview);
                            } else {
                                connection.disconnect();
                                setTaskState(FileTransferState.IDLE);
                                finishListener.onFinish(id, mState.get());
                                return;
                            }
                        }
                    } else {
                        // A forced run resets the origin name and state, in case an earlier
                        // preview choice changed them.
                        localFileWrapper.setFileState(FileStateListener.State.Origin);
                        fDesc.genLocalName(false);
                    }

                    // download the file
                    byte[] data = new byte[8192];
                    int count = 0;
                    int total = 0;
                    file = new File(chatDir, fDesc.getLocalName());
                    // The old copy is removed so createNewFile can succeed. If it still returns
                    // false, the copy block is skipped and the wrapper gets no file.
                    if( file.exists() )
                        file.delete();
                    if ( file.createNewFile() ) {
                        InputStream input = new BufferedInputStream(url.openStream());
                        OutputStream output = null;

                        try {
                            output = new BufferedOutputStream(new FileOutputStream(file));
                            while ( (count = input.read(data)) != -1) {
                                // Checked on each chunk so cancel(true) ends the copy. The
                                // exception travels through the catch below, which deletes the
                                // partial file.
                                if (Thread.currentThread().isInterrupted())
                                    throw new InterruptedIOException();
                                total += count;

                                // An effectively final copy for the lambda. After three full
                                // 8192-byte reads, that update reports 24576.
                                int finalTotal = total;
                                handler.post(() -> {
                                    if (processView != null) {
                                        processView.onTotalSizeChange(lenghtOfFile);
                                        processView.onProgressChanged(finalTotal);
                                    }
                                });

                                output.write(data, 0, count);
                            }
                            // If the loop throws, the partial file is deleted and the error is
                            // passed on, so the listeners are still called. Both streams are
                            // closed in finally.
                            output.close();
                        }catch (IOException e) {
                            file.delete();
                            setTaskState(FileTransferState.IDLE);
                            throw e;
                        } finally {
                            input.close();
                            if (output != null)
                                output.close();
                        }

                        // Reached only after the whole body was copied and the output closed
                        // without error.
                        setTaskState(FileTransferState.DONE);
                        localFileWrapper.setFile(file);
                    }
                }

            }catch (Exception e){
                AppLogger.w(TAG, e.toString());
                if( file != null )
                    file.delete();
                // Any failure, including the rethrown IOException, ends in IDLE with wrapper state
                // None, and the listeners below still run unless the thread was interrupted.
                setTaskState(FileTransferState.IDLE);
                localFileWrapper.setFileState(FileStateListener.State.None);
                e.printStackTrace();
            }

            if(connection != null)
                connection.disconnect();
            // A stopped task has already reported its finish from stopTask.
            if (Thread.currentThread().isInterrupted())
                return;
            // taskListener gets the file result first, then finishListener gets the final state.
            taskListener.onTaskFinished(id, localFileWrapper);
            finishListener.onFinish(id, mState.get());
        }
    }

    private String makeUrl(){
        return "";
    }

    /**
     * The state is stored at once but reaches the view later via the main thread, so getState can
     * run ahead of the view.
     */
    private void setTaskState(FileTransferState state){
        AppLogger.i(TAG,"Task state = " + state +
                ", id = " + id +
                "dir = " + dir +
                ", file = " + fileRequest.get());
        mState.set(state);
        handler.post(() -> notifyProcessViewState(state));
    }


    /**
     * Holds either an HttpsURLConnection or an HttpURLConnection, chosen by the text before the
     * first colon of the URL.
     */
    private class Connection {
        private final boolean isHttps;
        private HttpsURLConnection httpsConnection;
        private HttpURLConnection httpConnection;

        public Connection(String url_string) throws IOException {
            String protocol = url_string.substring(0, url_string.indexOf(":"));
            isHttps = protocol.contains("https");
            URL url = new URL(url_string);

            if (isHttps) {
                this.httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setRequestMethod("GET");
            } else {
                this.httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("GET");
            }

            // Asks for an uncompressed body so the content length matches the file's byte count.
            getConnection().addRequestProperty("Accept-Encoding", "identity");
            getConnection().setDoInput(true);
            // Connecting here means an IOException from the request surfaces in the run's catch
            // block.
            getConnection().connect();
        }

        public void disconnect(){
            if (isHttps) {
                httpsConnection.disconnect();
            } else {
                httpConnection.disconnect();
            }
        }

        public URLConnection getConnection(){
            return isHttps ? httpsConnection : httpConnection;
        }

        public int getContentLength(){
            return getConnection().getContentLength();
        }

        public String getContentType(){
            String contentType = getConnection().getContentType();
            // Empty text instead of null lets the caller compare without a null check.
            return contentType != null ? contentType : "";
        }

        public int getResponseCode() throws IOException {
            // May block until the response headers arrive.
            return isHttps ? httpsConnection.getResponseCode()
                    :httpConnection.getResponseCode();
        }
    }

}
