package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.cocos2dx.javascript.SDKS.GameElves.GameElvesHelper;
import org.cocos2dx.javascript.SDKS.GameElves.MyDownloadManager;
import org.cocos2dx.javascript.SDKS.oreoBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OreoBridgeTest {
    private AppActivity a;
    private String url;

    private WebView open() {
        a = TestHarness.startApp();
        oreoBridge.closeCommunity(); // a page left open by an earlier start
        url = TestHarness.server().baseUrl() + "community";
        oreoBridge.showCommunity(url);
        return web();
    }

    private WebView web() {
        ViewGroup game = ReflectionHelpers.getField(a, "mFrameLayout");
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof WebView) return (WebView) game.getChildAt(i);
        }
        return null;
    }

    @Test
    public void showAndClose() {
        WebView w = open();
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        assertTrue(w.getSettings().getJavaScriptEnabled());
        oreoBridge.showCommunity(url + "/2");
        assertSame(w, web());
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        TestHarness.awaitCall("nativeCommunityLoadFinish()");
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(w, "mListenerInfo"), "mOnKeyListener");
        assertFalse(keys.onKey(w, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))); // typing reaches the page
        keys.onKey(w, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no page history: closes
        assertNull(web());
        oreoBridge.showCommunity(url);
        assertNotNull(web());
        oreoBridge.closeCommunity();
        assertNull(web());
    }

    @Test
    public void httpErrorForThePageClosesIt() {
        WebView w = open();
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
        shadowOf(w).getWebViewClient().onReceivedHttpError(w, page, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertNull(web());
    }

    @Test
    public void eventsToThePage() throws Exception {
        WebView w = open();
        oreoBridge.pushCommunityEvent(url, "gift", "{\"id\":3}");
        assertTrue(TestHarness.runUntil(() -> shadowOf(w).getLastEvaluatedJavascript() != null, 3000));
        assertEquals("javascript:window.dispatchAppEvent(\"gift\", \"{\\\"id\\\":3}\")", shadowOf(w).getLastEvaluatedJavascript());
        oreoBridge.pushCommunityEvent(url, "late", "{}");
        oreoBridge.closeCommunity(); // closed within the page's 1 s delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        oreoBridge.pushCommunityEvent(url, "bad", "nope"); // opens the page, drops the event
        WebView w2 = web();
        assertNotNull(w2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the page's 1 s delay
        assertNull(shadowOf(w2).getLastEvaluatedJavascript());
        oreoBridge.closeCommunity();
        GameElvesHelper helper = ReflectionHelpers.getStaticField(oreoBridge.class, "_elvesHelper");
        helper.publishEvent("early", new org.json.JSONObject("{\"x\":1}")); // kept until the page opens
        oreoBridge.showCommunity(url);
        assertTrue(TestHarness.runUntil(() -> shadowOf(web()).getLastEvaluatedJavascript() != null, 3000));
        assertTrue(shadowOf(web()).getLastEvaluatedJavascript().contains("dispatchAppEvent(\"early\""));
    }

    @Test
    public void eventsFromThePage() {
        WebView w = open();
        GameElvesHelper appInterface = (GameElvesHelper) shadowOf(w).getJavascriptInterface("appInterface");
        appInterface.dispatchH5Event("share", "{\"a\":1}");
        TestHarness.awaitCall("nativeCommunityListen(share, {\"a\":1})");
        appInterface.dispatchH5Event("bad", "x{");
        TestHarness.awaitCall("nativeCommunityListen(bad, {})");
    }

    @Test
    public void cameraPictureGoesToThePage() {
        WebView w = open();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Uri[][] got = new Uri[1][];
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, uris -> got[0] = uris, null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity sa = shadowOf(a);
        assertTrue(TestHarness.runUntil(() -> sa.peekNextStartedActivityForResult() != null, 2000));
        Intent camera = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.global.bytw.google.gameElvesFileProvider", output.getAuthority());
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(got[0][0]);
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.CAMERA); // revoked after the first photo
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, uris -> got[0] = uris, null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHarness.runUntil(() -> sa.peekNextStartedActivityForResult() != null, 2000));
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, sa.getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, sa.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void savedImageLandsAsFile() throws Exception {
        WebView w = open();
        File dir = new File(a.getCacheDir(), "saved");
        dir.mkdirs();
        ReflectionHelpers.setField(MyDownloadManager.getInstance(), "downloadDir", dir); // in place of /sdcard
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        TestHarness.server().routeRaw("img/pic.png", "image/png", image);
        TestHarness.server().routeRaw("img/first.png", "image/png", new byte[]{9});
        String first = url.replace("community", "img/first.png");
        MyDownloadManager.getInstance().addDownloadTask(first); // an earlier save in the same second
        String imageUrl = url.replace("community", "img/pic.png");
        shadowOf(w).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, imageUrl));
        View.OnLongClickListener press = ReflectionHelpers.getField(ReflectionHelpers.getField(w, "mListenerInfo"), "mOnLongClickListener");
        assertTrue(press.onLongClick(w)); // Robolectric's WebView does not route the press to the listener
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "保存图片": storage permission asked
        a.onRequestPermissionsResult(4, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(TestHarness.runUntil(() -> shadowOf(a.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count() == 2, 5000));
        File saved = new File(dir, MyDownloadManager.getInstance().getFileName(imageUrl));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        File firstSaved = new File(dir, MyDownloadManager.getInstance().getFileName(first));
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(firstSaved.toPath()));
        MyDownloadManager.getInstance().addDeleteTask(first);
        assertTrue(TestHarness.runUntil(() -> !firstSaved.exists(), 5000));
        assertTrue(saved.exists());
    }

    @Test
    public void fullScreenVideo() {
        WebView w = open();
        View video = new View(a);
        boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(w).getWebChromeClient();
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup holder = (ViewGroup) video.getParent();
        assertSame(a.getWindow().getDecorView(), holder.getParent());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertNull(holder.getParent());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(hidden[0]);
    }

    @Test
    public void keyboardShrinksThePageAndRestoresIt() {
        WebView w = open();
        shadowOf(Looper.getMainLooper()).idle();
        w.setBottom(470); // Robolectric leaves the page unlaid out
        int height = w.getHeight();
        RuntimeEnvironment.setQualifiers("+h300dp"); // the keyboard takes 170 of the 470 visible
        w.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(height - 170, w.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+h280dp"); // the open keyboard grows by 20
        w.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(height - 190, w.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+h470dp");
        w.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(height, w.getLayoutParams().height);
    }
}
