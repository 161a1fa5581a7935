/*
 * Downloads files from URLs into a fixed directory and deletes them again, naming each file after
 * a hash of its URL plus ".jpg". Callers get the shared instance from getInstance, pass the
 * activity to init so finished downloads can send a media-scan broadcast, and clear it with
 * destroy. addDownloadTask and addDeleteTask only queue work. The static executor then runs those
 * tasks one after another on a single background thread, so a delete queued after a download of
 * the same URL runs only once that download ends. getDownloadDir and getFileName let callers
 * locate a stored file.
 */
package org.cocos2dx.javascript.SDKS.GameElves;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.lanrato.riversdk.digest.HashUtils;

import org.cocos2dx.javascript.AppActivity;

public class MyDownloadManager {

    private static final String TAG = "MyDownloadManager";
    private static MyDownloadManager instance;
    private AppActivity _context;
    /**
     * Fixed storage directory that every download and delete path is built from; the constructor
     * creates it if it is missing.
     */
    private File downloadDir = new File("/sdcard/");

    public MyDownloadManager() {
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        // The executor is static, so constructing an instance replaces the serial queue that all
        // tasks share.
        executor = new SerialExecutor();
    }

    public void init(AppActivity context) {
        _context = context;
    }

    public void destroy() {
        // After this, finished downloads skip the media-scan broadcast, but tasks already queued
        // still run.
        _context = null;
    }

    /**
     * Creates the instance on the first call, which also sets up the executor.
     */
    public static MyDownloadManager getInstance() {
        if (instance == null)
            instance = new MyDownloadManager();
        return instance;
    }


    public static Executor executor;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MyDownloadManager #" + mCount.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingDeque<>(128);
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // One core and one maximum thread with a 1 second keep-alive and room for 128 waiting
        // tasks; SerialExecutor hands it one task at a time.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 1, 1,
                TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    }


    public void addDownloadTask(String key) {
        Log.i(TAG, "addDownloadTask " + key);
        // Returns at once; the download runs later on the pool thread, after every task queued
        // before it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "addDownloadTask run " + key);
                download(key);
            }
        });
    }


    private void download(String key) {
        Log.i(TAG, "download " + key);
        String fileName = MD5(key);
        File file = new File(downloadDir, fileName);
        // A file with this name exists only if this URL was downloaded before. It is removed so
        // the appending stream below starts from an empty file, and the download is skipped if
        // removal fails.
        if (file.exists()) {
            if (file.delete()) {
                file = new File(downloadDir, fileName);
                Log.i(TAG, "file is existed, delete and recreate");
            } else {
                Log.i(TAG, "file is existed, delete fail");
                return;
            }
        }

        Log.i(TAG, "download start " + key);
        try {
            byte[] buffer = new byte[1024];
            URL url = new URL(key);
            // The try-with-resources block closes both streams even when a read or write fails.
            // Append mode adds nothing old, since any earlier file was removed above.
            try (InputStream is = url.openStream();
                 OutputStream os = new FileOutputStream(file, true)) {

                int len = 0;
                //循环读取内容到缓冲区
                while ((len = is.read(buffer)) != -1) {
                    // Only len bytes are written because a read can fill just part of the
                    // 1024-byte buffer, e.g. 2500 bytes arriving as 1024, 1024 and 452.
                    os.write(buffer, 0, len);
                }
            }
            Log.i(TAG, "download finish " + key);
            // Asks the media scanner to index the new file, unless the activity is gone by now.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            AppActivity context = _context;
            if (context != null)
                context.sendBroadcast(intent);
        } catch (IOException e) {
            // A bad URL, network error or disk error ends up here; bytes already written stay in
            // the file and no broadcast is sent.
            e.printStackTrace();
        }
    }


    public void addDeleteTask(String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delete(key);
            }
        });
    }

    private void delete(String key) {
        String fileName = MD5(key);
        File file = new File(downloadDir, fileName);
        Log.i(TAG, file.getPath());
        // A missing file does nothing, and a failed delete is not logged.
        if (file.exists()) {
            if (file.delete()) {
                Log.i(TAG, "file is deleted");
            }
        }
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public String getFileName(String url) {
        // Same name that download and delete use, so getDownloadDir plus this name gives the
        // stored file.
        return MD5(url);
    }

    // The file name for a URL: the MD5 of the URL, so each URL keeps one file.
    public static String MD5(String url) {
        return HashUtils.hash(url) + ".jpg";
    }

    // Runs submitted tasks one at a time, in submission order.
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
        Runnable mActive;

        public synchronized void execute(final Runnable r) {
            // Wrapping the task puts scheduleNext in a finally block, so the chain moves on even
            // if r throws.
            mTasks.offer(() -> {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            });
            // Starts the chain only when nothing is running; otherwise the running task's finally
            // block picks this one up later.
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // mActive becomes null once the queue is empty, which lets the next execute call
            // restart the chain.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }
}
