/*
 * Robolectric tests for the game's social bridge calls. Each test logs in through the account
 * test's guest login, calls a static bridge method, then waits until the harness sees the matching
 * native callback string. A result is checked either in the stub server's last request to a path
 * or in the intent the activity started. Share tests rely on activity checking, switched on before
 * each test, so a share only goes through once install has registered an app for the target
 * package.
 */
package com.lanrato.riversdk.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanrato.riversdk.account.AccountTest;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.cocos2dx.lib.EngineLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private AppActivity app;

    @Before
    public void start() {
        app = TestHarness.startApp();
        // With activity checking on, starting an intent that no registered activity resolves
        // throws. A share to a package never installed therefore fails instead of silently
        // succeeding.
        shadowOf(app.getApplication()).checkActivities(true); // like a device: no app, no start
    }

    /**
     * Clearing the engine log after each match keeps a later await for the same string from
     * matching an entry left by this step. An example is the two nativeShareSuc() waits in one
     * test.
     */
    private void await(String call) {
        TestHarness.awaitCall(call);
        EngineLog.clear();
    }

    private void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "*/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void friendsNeedLoginThenComeFromServer() {
        rsdkBridge.logout();
        rsdkBridge.reqFacebookFriends();
        await("nativeSDKFBFriendsFail(Please log in first)");
        AccountTest.guestLogin(app);
        rsdkBridge.reqFacebookFriends();
        await("nativeSDKFBFriendsSuc()");
        assertTrue(rsdkBridge.getFacebookFriends(), rsdkBridge.getFacebookFriends().contains("Friend 1 of " + rsdkBridge.getUserID()));
    }

    @Test
    public void inviteReachesServer() {
        AccountTest.guestLogin(app);
        rsdkBridge.inviteFBFriends("Join", "Play with me");
        await("nativeInviteFbFriendSuc()");
        assertEquals("Join", TestHarness.server().last("social/invite").params.get("title"));
        assertEquals("Play with me", TestHarness.server().last("social/invite").params.get("content"));
    }

    @Test
    public void shareStartsIntentOnlyWhenAppInstalled() throws Exception {
        AccountTest.guestLogin(app);
        // Before install, no activity exists for the LINE package, so the share must fail with the
        // not-installed message.
        rsdkBridge.normalShare("LINE", "Hi", "hello world", 0);
        await("nativeShareFail(LINE app is not installed)");
        install("jp.naver.line.android");
        rsdkBridge.normalShare("LINE", "Hi", "hello world", 0);
        await("nativeShareSuc()");
        // The share intent is aimed at the package rather than a component, and carries the body
        // text as EXTRA_TEXT.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals("hello world", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void awardShareAsksRewardForRole() throws Exception {
        AccountTest.guestLogin(app);
        install("com.twitter.android");
        // Award id "1" is known, and its reward request must carry role "r7". Id "99" is unknown,
        // so that share fails with the id in the message.
        rsdkBridge.awardShare("TWITTER", "1", "content://pics/a.png", "s1", "r7", "Hero");
        await("nativeShareSuc()");
        assertEquals("r7", TestHarness.server().last("ingame/get_twitter_reward").params.get("roleId"));
        rsdkBridge.awardShare("TWITTER", "99", "content://pics/a.png", "s1", "r7", "Hero");
        await("nativeShareFail(unknown award 99)");
    }
}
