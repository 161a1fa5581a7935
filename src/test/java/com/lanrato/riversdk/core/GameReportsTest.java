/*
 * Drives the game-facing rsdkBridge calls after TestHarness.startApp() and checks two kinds of
 * effect: the requests the test server records by path, and the engine calls logged in EngineLog.
 * Request tests count a path's requests before acting, then wait for the next one. Engine tests
 * poll through engine() until a call with the expected prefix appears.
 */
package com.lanrato.riversdk.core;

import static org.junit.Assert.*;

import com.lanrato.riversdk.core.model.UserInformation;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.cocos2dx.lib.EngineLog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Role reports, button list, ad channel, push token, language. */
@RunWith(RobolectricTestRunner.class)
public class GameReportsTest {

    /**
     * Polls EngineLog through TestHarness.runUntil until any logged call starts with the prefix,
     * and returns false if the 10000 limit passes first, so callers wrap it in assertTrue.
     */
    private static boolean engine(String prefix) {
        return TestHarness.runUntil(() -> EngineLog.calls().stream().anyMatch(c -> c.startsWith(prefix)), 10000);
    }

    @Test
    public void roleReportReachesServerAndStage2() {
        TestHarness.startApp();
        // Counts are taken after start-up, so awaitRequest skips what start-up already sent and
        // returns a request caused by the report below.
        int adds = TestHarness.server().requests("add_server").size();
        int stage2 = TestHarness.server().requests("sdkInit/enterServer").size();
        // The arguments run serverId, roleId, roleName, roleLevel, vipLevel, diamonds, as the
        // joined assertion reads them back. One call must yield both an add_server and an
        // sdkInit/enterServer request and also store the role id in UserInformation.
        rsdkBridge.rsdkReportServerCode("s1", "r9", "Rin", "12", "3", "450");
        Map<String, String> p = TestHarness.awaitRequest("add_server", adds).params;
        assertEquals("s1 r9 Rin 12 3 450", String.join(" ", p.get("serverId"), p.get("roleId"), p.get("roleName"),
                p.get("roleLevel"), p.get("vipLevel"), p.get("diamonds")));
        assertEquals("r9", TestHarness.awaitRequest("sdkInit/enterServer", stage2).params.get("roleId"));
        assertEquals("r9", UserInformation.getInstance().getRoleId());
    }

    @Test
    public void createCharacterReachesServer() {
        TestHarness.startApp();
        int before = TestHarness.server().requests("create_character").size();
        rsdkBridge.rsdkReportCreateCharacterCode("s1", "r10", "Kai");
        Map<String, String> p = TestHarness.awaitRequest("create_character", before).params;
        assertEquals("s1/r10/Kai", p.get("serverId") + "/" + p.get("roleId") + "/" + p.get("roleName"));
    }

    @Test
    public void buttonListAnswersTheServersList() {
        TestHarness.startApp();
        rsdkBridge.reqButtonList();
        assertTrue(engine("nativeGameButtonListCB()"));
        // The list itself is the failure message, so a miss prints what the server answered.
        assertTrue(rsdkBridge.getGameButtonList(), rsdkBridge.getGameButtonList().contains("\"Community\""));
    }

    @Test
    public void adChannelDataFollowsInitAndIsResent() {
        TestHarness.startApp();
        assertTrue(engine("nativeAdShareCallback({"));
        assertTrue(EngineLog.calls().stream().anyMatch(c -> c.contains("\"mediaSource\":\"organic\"")));
        // Clearing the log means the next wait can succeed only on a resend caused by
        // reqAdChannelData, not on the call logged during start-up.
        EngineLog.clear();
        rsdkBridge.reqAdChannelData();
        assertTrue(engine("nativeAdShareCallback({"));
    }

    @Test
    public void pushTokenIsReportedAndAnswered() {
        TestHarness.startApp();
        int before = TestHarness.server().requests("game_message/collect_token").size();
        rsdkBridge.pushGetToken();
        assertTrue(engine("nativePushGetTokenSuc("));
        String token = TestHarness.awaitRequest("game_message/collect_token", before).params.get("token");
        assertTrue(token.length() > 10);
        assertTrue(EngineLog.calls().contains("nativePushGetTokenSuc(" + token + ")"));
    }

    @Test
    public void languageSetsSdkLanguageAndLocale() {
        AppActivity a = TestHarness.startApp();
        rsdkBridge.setLocalLanguage(2);
        // Index 2 must map to the ko-KR tag, and both the activity's and the application's
        // resources must switch to Korean.
        assertTrue(TestHarness.runUntil(() -> "ko-KR".equals(UserInformation.getInstance().getAppLanguage()), 5000));
        assertEquals("ko", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ko", a.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // UserInformation is reached through getInstance(), so index 0 is set back through the SDK
        // API after the checks.
        RiverSDKApi.getInstance().sqSDKSetLocalLanguage(a, 0);
    }
}
