package com.lanrato.riversdk.core;

import static org.junit.Assert.*;

import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.stub.SdkServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.cocos2dx.lib.EngineLog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Issue 9 jobs 1-6: role reports, button list, ad channel, push token, language. */
@RunWith(RobolectricTestRunner.class)
public class GameReportsTest {

    private static SdkServer.Request await(String path, int before) {
        SdkServer s = TestHarness.server();
        assertTrue("no request to " + path, TestHarness.runUntil(() -> s.requests(path).size() > before, 10000));
        return s.last(path);
    }

    private static boolean engine(String prefix) {
        return TestHarness.runUntil(() -> EngineLog.calls().stream().anyMatch(c -> c.startsWith(prefix)), 10000);
    }

    @Test
    public void roleReportReachesServerAndStage2() {
        TestHarness.startApp();
        int adds = TestHarness.server().requests("add_server").size();
        int stage2 = TestHarness.server().requests("sdkInit/enterServer").size();
        rsdkBridge.rsdkReportServerCode("s1", "r9", "Rin", "12", "3", "450");
        Map<String, String> p = await("add_server", adds).params;
        assertEquals("s1 r9 Rin 12 3 450", String.join(" ", p.get("serverId"), p.get("roleId"), p.get("roleName"),
                p.get("roleLevel"), p.get("vipLevel"), p.get("diamonds")));
        assertEquals("r9", await("sdkInit/enterServer", stage2).params.get("roleId"));
        assertEquals("r9", UserInformation.getInstance().getRoleId());
    }

    @Test
    public void createCharacterReachesServer() {
        TestHarness.startApp();
        int before = TestHarness.server().requests("create_character").size();
        rsdkBridge.rsdkReportCreateCharacterCode("s1", "r10", "Kai");
        Map<String, String> p = await("create_character", before).params;
        assertEquals("s1/r10/Kai", p.get("serverId") + "/" + p.get("roleId") + "/" + p.get("roleName"));
    }

    @Test
    public void buttonListAnswersTheServersList() {
        TestHarness.startApp();
        rsdkBridge.reqButtonList();
        assertTrue(engine("nativeGameButtonListCB()"));
        assertTrue(rsdkBridge.getGameButtonList(), rsdkBridge.getGameButtonList().contains("\"Community\""));
    }

    @Test
    public void adChannelDataFollowsInitAndIsResent() {
        TestHarness.startApp();
        assertTrue(engine("nativeAdShareCallback({"));
        assertTrue(EngineLog.calls().stream().anyMatch(c -> c.contains("\"mediaSource\":\"organic\"")));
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
        String token = await("game_message/collect_token", before).params.get("token");
        assertTrue(token.length() > 10);
        assertTrue(EngineLog.calls().contains("nativePushGetTokenSuc(" + token + ")"));
    }

    @Test
    public void languageSetsSdkLanguageAndLocale() {
        AppActivity a = TestHarness.startApp();
        rsdkBridge.setLocalLanguage(2);
        TestHarness.runUntil(() -> "ko-KR".equals(UserInformation.getInstance().getAppLanguage()), 2000);
        assertEquals("ko-KR", UserInformation.getInstance().getAppLanguage());
        assertEquals("ko", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ko", a.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        RiverSDKApi.getInstance().sqSDKSetLocalLanguage(a, 0);
    }
}
