/*
 * Checks the SDK core against the test server: initialisation and the values rsdkBridge reports
 * from it, URL choice through the riversdk.baseUrl system property, request signing, event
 * tracking, the hardware report, one-time upload of app-link launch data, which hosts get login
 * parameters, and a failing integrity token request. Most tests start the app, count a path's
 * requests, act, then await the next request on that path and read its params.
 */
package com.lanrato.riversdk.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.callback.TokenCallback;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.account.AccountTest;
import com.lanrato.riversdk.digest.HashUtils;
import com.lanrato.riversdk.endpoints.ApiUrls;
import com.lanrato.riversdk.web.UrlHelper;
import com.lanrato.riversdk.integrity.PlayIntegrityManager;
import com.lanrato.riversdk.global.penetrate.PenetrateThirdManager;
import com.lanrato.riversdk.stub.SdkServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** SDK init, server requests, tracking, env report, launch data, host test, integrity. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    @Test
    public void initAnswersConfigValuesAndStillAnswersWhenTheServerIsDown() {
        int before = TestHarness.server().requests("sdkInit").size();
        AppActivity a = TestHarness.startApp();
        assertEquals("1088", TestHarness.awaitRequest("sdkInit", before).params.get("gameId"));
        assertEquals("global", rsdkBridge.getPtCode());
        assertEquals(a.getPackageName(), rsdkBridge.getPackName());
        assertEquals(SDKInformation.getInstance().getDeviceId(a), rsdkBridge.getDev());

        // Port 1 on loopback refuses connections, so this second init reaches no server, yet the
        // callback map is still expected to carry gid 1088.
        System.setProperty("riversdk.baseUrl", "http://127.0.0.1:1/");
        Map<String, String> answer = new HashMap<>();
        RiverSDKApi.getInstance().sqSDKInit(a, (code, map) -> answer.putAll(map));
        assertTrue(TestHarness.runUntil(() -> "1088".equals(answer.get("gid")), 10000));
        TestHarness.server(); // points the SDK back at the stand-in
    }

    @Test
    public void requestsCarryPublicParamsAndSign() {
        TestHarness.startApp();
        assertEquals(TestHarness.server().baseUrl() + "center/user_info/completion_url", ApiUrls.INSTANCE.getCompletionUrl());
        // With the override cleared, ApiUrls falls back to its built-in host. The completion URL
        // check has to come before this line, while the URL still resolves against the test
        // server.
        System.clearProperty("riversdk.baseUrl");
        assertEquals("https://gpassport.yourgame.com/login/sdk_login", ApiUrls.INSTANCE.getSdkLoginUrl());
        Map<String, String> p = TestHarness.server().last("sdkInit").params; // sent by the start
        // The sign is HashUtils.hash of productId, the literal google, the request's own time
        // param and the key string, concatenated in that order. For a time T the input is
        // 10881google, then T, then the key.
        assertEquals(HashUtils.hash("10881" + "google" + p.get("time") + "placeholder-secret-key"), p.get("sign"));
        assertEquals("10881", p.get("productId"));
    }

    @Test
    public void gameEventReachesTheCollectEndpoint() throws Exception {
        TestHarness.startApp();
        int before = TestHarness.server().requests("dm/rs").size();
        int checks = TestHarness.server().requests("sdkInit/checkTca").size();
        // One event must produce both a dm/rs request, with eventName, eventKey and eventData as a
        // JSON object, and a sdkInit/checkTca request whose eventValue is the value 5.
        rsdkBridge.rsdkTrackGameEvent("level_up", "level", "5");
        assertTrue(TestHarness.runUntil(() -> TestHarness.server().requests("dm/rs").stream()
                .anyMatch(r -> "level_up".equals(r.params.get("eventName"))), 10000));
        SdkServer.Request r = TestHarness.server().requests("dm/rs").stream()
                .filter(q -> "level_up".equals(q.params.get("eventName"))).findFirst().get();
        assertEquals("level", r.params.get("eventKey"));
        assertEquals("5", new JSONObject(r.params.get("eventData")).getString("level"));
        assertEquals("5", TestHarness.awaitRequest("sdkInit/checkTca", checks).params.get("eventValue"));
    }

    @Test
    public void envReportTurnsDmaType2Into3UnderRule1() {
        // The count is taken before startApp because start-up itself sends the hardware report.
        int before = TestHarness.server().requests("hardware/report").size();
        TestHarness.startApp(); // the init answer gives privacy rule 1 and DMA type "2"
        Map<String, String> p = TestHarness.awaitRequest("hardware/report", before).params;
        assertEquals("3", p.get("dmaType"));
        assertNotNull(p.get("model"));
    }

    @Test
    public void facebookLaunchDataIsReportedOnce() {
        TestHarness.server();
        Bundle fb = new Bundle();
        fb.putString("target_url", "https://fb.me/game?c=42");
        // The bundle under al_applink_data carries a target_url whose query c=42 must appear in
        // the uploaded transparentData.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("al_applink_data", fb);
        int before = TestHarness.server().requests("td/upload").size();
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        SdkServer.Request r = TestHarness.awaitRequest("td/upload", before);
        assertEquals("fb", r.params.get("transparentType"));
        assertTrue(r.params.get("transparentData").contains("c=42"));
        Context app = RuntimeEnvironment.getApplication();
        // The test treats a true entry in the PenetrateThirdManager preferences as the upload
        // having been recorded, and waits for it before launching again.
        assertTrue(TestHarness.runUntil(() -> app.getSharedPreferences(PenetrateThirdManager.SP_STORAGE_KEY,
                Context.MODE_PRIVATE).getAll().containsValue(true), 5000));
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        // The condition is never met, so this just runs queued work for the whole 1000 limit. A
        // second upload would push the count to before + 2.
        TestHarness.runUntil(() -> false, 1000);
        assertEquals(before + 1, TestHarness.server().requests("td/upload").size());
    }

    @Test
    public void loginParamsGoOnlyToHostsThePluginKnows() {
        AccountTest.guestLogin(TestHarness.startApp());
        String own = TestHarness.server().baseUrl() + "page";
        // After a guest login, a URL on the test server's host gains userId, while a foreign host
        // comes back unchanged.
        assertTrue(UrlHelper.appendLoginParams(own).contains("userId="));
        assertEquals("https://example.com/page", UrlHelper.appendLoginParams("https://example.com/page"));
    }

    @Test
    public void integrityTokenFailsWithoutPlayStore() {
        AppActivity a = TestHarness.startApp();
        // The one-element array lets the anonymous callback store the failure message for the
        // polling lambda.
        String[] failed = new String[1];
        PlayIntegrityManager.requestIntegrityToken(a, "bm9uY2UtMTIzNDU2Nzg5MA", new TokenCallback<String>() {
            @Override public void onSuccess(String token) { fail("no token can be had here"); }
            @Override public void onFailed(int code, String msg) { failed[0] = msg; }
        });
        assertTrue(TestHarness.runUntil(() -> failed[0] != null, 10000));
        // The message must contain -2, and it doubles as the assertion text so a miss shows it.
        assertTrue(failed[0], failed[0].contains("-2"));
    }
}
