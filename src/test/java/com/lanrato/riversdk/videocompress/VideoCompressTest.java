/*
 * Robolectric tests for LightVideoLoaderStrategy. Each run gets a list of source Uris and reports
 * progress per index to the listener. The listener appends one line per callback to a shared list,
 * and the tests poll that list. Sources are fake files of patterned bytes, and each successful
 * output must be a byte-identical file under a videos folder with the source's name.
 */
package com.lanrato.riversdk.videocompress;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import org.cocos2dx.javascript.TestHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so the polling reads below can iterate the list while callbacks add to it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final VideoCompressListener listener = new VideoCompressListener() {
        public void onStart(int i) { heard.add("start " + i); }
        public void onProgress(int i, float percent) { heard.add("progress " + i); }
        public void onSuccess(int i, long size, String path) { heard.add("success " + i + " " + path); }
        public void onFailure(int i, String message) { heard.add("failure " + i); }
        public void onCancelled(int i) { heard.add("cancelled " + i); }
    };

    /**
     * Writes a file of the given size in the cache dir. Each byte is its index times 7, truncated
     * to a byte; for example, index 37 gives 259, stored as 3.
     */
    private Uri video(String name, int size) throws Exception {
        File f = new File(context.getCacheDir(), name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 7);
        Files.write(f.toPath(), bytes);
        return Uri.fromFile(f);
    }

    /**
     * A new strategy per call, with prepare always run before startCompression.
     */
    private void compress(Uri... uris) {
        LightVideoLoaderStrategy strategy = new LightVideoLoaderStrategy();
        strategy.prepare(context);
        strategy.startCompression(context, new VideoCompressOptions(Arrays.asList(uris), 2_500_000, 720.0, 1280.0), listener);
    }

    @Test
    public void compressWritesEachSourceUnderItsName() throws Exception {
        Uri a = video("a.mp4", 1000), b = video("b.mp4", 150_000);
        compress(a, b);
        // Both sources must succeed within 5 s. Indices follow list order, so a is 0 and b is 1.
        assertTrue(TestHarness.runUntil(() -> heard.stream().filter(s -> s.startsWith("success")).count() == 2, 5000));
        assertTrue(heard.contains("start 0") && heard.contains("progress 1"));
        for (Uri source : new Uri[]{a, b}) {
            // A success line is "success i path", so the path starts at its first slash. For
            // example, "success 0 /.../videos/a.mp4" yields the output file for a.
            String line = heard.stream().filter(s -> s.endsWith("/videos/" + source.getLastPathSegment())).findFirst().get();
            File out = new File(line.substring(line.indexOf('/')));
            assertArrayEquals(Files.readAllBytes(new File(source.getPath()).toPath()), Files.readAllBytes(out.toPath()));
        }
        // A fresh run numbers from 0 again. A file that does not exist must end in onFailure, not
        // onSuccess.
        compress(Uri.fromFile(new File(context.getCacheDir(), "missing.mp4")));
        assertTrue(TestHarness.runUntil(() -> heard.contains("failure 0"), 5000));
    }

    @Test
    public void cancelStopsARun() throws Exception {
        compress(video("long.mp4", 4_000_000));
        // Cancel is called on a different instance from the one that started the run, and the test
        // expects it to stop that run.
        new LightVideoLoaderStrategy().cancel();
        assertTrue(TestHarness.runUntil(() -> heard.contains("cancelled 0"), 5000));
        assertFalse(heard.stream().anyMatch(s -> s.startsWith("success")));
    }
}
