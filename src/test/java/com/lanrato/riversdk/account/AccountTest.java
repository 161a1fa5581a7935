/*
 * Robolectric tests of the login flows the game drives through rsdkBridge: account and password
 * login, guest login, saved accounts, registration, auto-login, logout and the account web page's
 * bridge. Each test starts the app through TestHarness, opens the SDK page that the bridge
 * launches and works its views by resource name. It then waits for the expected engine call.
 * AccountRoutes supplies the stub accounts, and the tests compare the bridge's user data with
 * those entries.
 */
package com.lanrato.riversdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.view.RiverSDKActivity;
import com.lanrato.riversdk.event.EventBus;
import com.lanrato.riversdk.event.EventReceiver;
import com.lanrato.riversdk.eventmodel.SdkEvent;
import com.lanrato.riversdk.privacy.PrivacyManager;
import com.lanrato.riversdk.stub.AccountRoutes;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.cocos2dx.lib.EngineLog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppActivity app;

    private ActivityController<RiverSDKActivity> page() {
        return page(app);
    }

    private static ActivityController<RiverSDKActivity> page(Activity app) {
        // An array holds the intent, because a lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // runUntil polls up to 5000 ms for the next started activity; if none appears, next[0]
        // stays null and the following line throws.
        TestHarness.runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        assertEquals(RiverSDKActivity.class.getName(), next[0].getComponent().getClassName());
        // setup takes the page through create, start and resume, so its views exist before the
        // caller touches them.
        return Robolectric.buildActivity(RiverSDKActivity.class, next[0]).setup();
    }

    private RiverSDKActivity openLogin() {
        rsdkBridge.login();
        return page().get();
    }

    private static View view(View root, String name) {
        // Resolves the id from its resource name in the view's package, then finds the view.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private static View view(Activity a, String name) {
        return view(a.getWindow().getDecorView(), name);
    }

    private static WebView web(View v) {
        // Depth-first search: the loop descends only into ViewGroups that are not WebViews and
        // returns the first WebView found.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof WebView) && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = web(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    /**
     * Advancing the clock 1100 ms puts each tap beyond ActivityUtils' 500 ms click window; the
     * idle after the click runs what the click posted.
     */
    private static void tap(Activity a, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // past the fast-click guard
        view(a, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, String name, String text) {
        ((EditText) view(a, name)).setText(text);
    }

    private static String text(Activity a, String name) {
        return ((EditText) view(a, name)).getText().toString();
    }

    private static String res(Activity a, String name) {
        // Resolves a string resource by name, so the assertions use the app's own texts.
        return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
    }

    /** Signs in as the game does: rsdkBridge.login(), then the login screen's guest button. */
    public static void guestLogin(Activity app) {
        rsdkBridge.login();
        tap(page(app).get(), "btn_guest_login");
        // Waits for the login-success call; clearing EngineLog afterwards keeps a later wait for
        // the same call from matching this one.
        TestHarness.awaitCall("nativeLoginSuccess()");
        EngineLog.clear();
    }

    @Test
    public void loginScreenChecksFieldsShowsRefusalLogsInAndCancels() {
        AccountRoutes.add("bob1", "secret1");
        app = TestHarness.startApp();
        RiverSDKActivity login = openLogin();
        // Baseline count of login requests, used to show that empty fields send nothing.
        int sent = TestHarness.server().requests("login/sdk_login").size();
        tap(login, "btn_login");
        assertEquals(res(login, "g1_sdk_enter_account_text"), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, TestHarness.server().requests("login/sdk_login").size());
        type(login, "et_account", "bob1");
        type(login, "et_password", "bad");
        tap(login, "btn_login");
        // The refusal arrives later, so its toast is polled for up to 8000 ms, and the page must
        // still be open.
        assertTrue(TestHarness.runUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(login.isFinishing());
        type(login, "et_password", "secret1");
        tap(login, "btn_login");
        TestHarness.awaitCall("nativeLoginSuccess()");
        // A successful login finishes the page, and the bridge then reports the stub account's
        // userId and token.
        assertTrue(login.isFinishing());
        assertEquals(AccountRoutes.ACCOUNTS.get("bob1").userId, rsdkBridge.getUserID());
        assertEquals(AccountRoutes.ACCOUNTS.get("bob1").token, rsdkBridge.getToken());

        RiverSDKActivity again = openLogin();
        // Reopening prefills the last account, and Back reports a cancelled login with the
        // r1_user_cancel text.
        assertEquals("bob1", text(again, "et_account"));
        again.onBackPressed();
        TestHarness.awaitCall("nativeLoginFail(" + res(again, "r1_user_cancel") + ")");
    }

    @Test
    public void guestButtonLogsInByDevice() {
        app = TestHarness.startApp();
        guestLogin(app);
        assertEquals("ANYNOMOUS_TYPE", rsdkBridge.getUserType());
        String device = TestHarness.server().last("direct_login").params.get("device");
        assertEquals(AccountRoutes.ACCOUNTS.get("guest-" + device).userId, rsdkBridge.getUserID());
    }

    @Test
    public void savedAccountsPickDeleteAndEmpty() {
        app = TestHarness.startApp();
        // Each round saves one account by logging in; EngineLog is cleared so the next awaitCall
        // waits for a fresh success.
        for (String n : new String[]{"1", "2"}) { // saved by logging in
            AccountRoutes.add("a" + n, "p" + n);
            RiverSDKActivity login = openLogin();
            type(login, "et_account", "a" + n);
            type(login, "et_password", "p" + n);
            tap(login, "btn_login");
            TestHarness.awaitCall("nativeLoginSuccess()");
            EngineLog.clear();
        }
        RiverSDKActivity login = openLogin();
        assertTrue(TestHarness.runUntil(() -> view(login, "iv_more_account").getVisibility() == View.VISIBLE, 5000));
        tap(login, "iv_more_account");
        ListView list = null;
        // The account list opens in its own window, so every root view is searched for
        // lvAccountList.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = view(WindowManagerGlobal.getInstance().getRootView(name), "lvAccountList");
            if (found != null) list = (ListView) found;
        }
        assertNotNull(list);
        // Row 1 holds a1, so the list shows the latest login, a2, first; picking a row fills both
        // fields.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("a1", text(login, "et_account"));
        assertEquals("p1", text(login, "et_password"));
        // Row 0 is fetched again after each delete, so the second click removes the remaining
        // account; the empty list also clears the account field and the last username.
        view(list.getAdapter().getView(0, null, list), "iv_delete_account").performClick();
        assertEquals(1, PrivacyManager.getAccountList(app).size());
        view(list.getAdapter().getView(0, null, list), "iv_delete_account").performClick();
        assertTrue(PrivacyManager.getAccountList(app).isEmpty());
        assertEquals("", text(login, "et_account"));
        assertEquals("", PrivacyManager.getLastLoginUsername(app));
    }

    @Test
    public void registerChecksAgreementAndPasswordsThenLogsIn() {
        app = TestHarness.startApp();
        RiverSDKActivity login = openLogin();
        // Declining the agreement returns to the login form; opening register again shows the
        // agreement ticked.
        tap(login, "tv_to_register");
        tap(login, "tv_decline");
        assertNotNull(view(login, "btn_login"));
        tap(login, "tv_to_register");
        assertTrue(view(login, "iv_agree").isSelected());
        type(login, "et_account", "alice");
        type(login, "et_password", "pw123456");
        type(login, "et_confirm_password", "pw123457");
        // Mismatched passwords are refused first; once they match, an unticked agreement is
        // refused, and ticking it lets the registration log in.
        tap(login, "btn_register");
        assertEquals(res(login, "g1_sdk_password_not_match"), ShadowToast.getTextOfLatestToast());
        type(login, "et_confirm_password", "pw123456");
        tap(login, "iv_agree");
        tap(login, "btn_register");
        assertEquals(res(login, "g1_sdk_register_agreement_text"), ShadowToast.getTextOfLatestToast());
        tap(login, "iv_agree");
        tap(login, "btn_register");
        TestHarness.awaitCall("nativeLoginSuccess()");
        assertEquals(AccountRoutes.ACCOUNTS.get("alice").userId, rsdkBridge.getUserID());
        assertEquals("alice", PrivacyManager.getLastLoginUsername(app));
    }

    @Test
    public void registerWithoutAgreementRowWhenTheBundleHidesIt() {
        app = TestHarness.startApp();
        rsdkBridge.login();
        Intent[] next = new Intent[1];
        TestHarness.runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        // The flag is put into the intent's bundle before the page is built, so the page starts
        // with it; the register form then hides the privacy row but still shows the password
        // rules.
        next[0].getBundleExtra(RiverSDKActivity.EXTRA_DATA).putBoolean("HIDE_PRIVACY", true);
        RiverSDKActivity login = Robolectric.buildActivity(RiverSDKActivity.class, next[0]).setup().get();
        tap(login, "tv_to_register");
        assertEquals(View.GONE, view(login, "ll_privacy_container").getVisibility());
        assertEquals(View.VISIBLE, view(login, "tv_pwd_rules").getVisibility());
    }

    @Test
    public void autoLoginUsesTheSavedSession() throws Exception {
        app = TestHarness.startApp();
        // With no saved session, auto-login fails with g1_sdk_no_login_session; after a guest
        // login it restores the same user.
        rsdkBridge.autoLogin();
        TestHarness.awaitCall("nativeLoginFail(" + res(app, "g1_sdk_no_login_session") + ")");
        guestLogin(app);
        String userId = rsdkBridge.getUserID();
        rsdkBridge.autoLogin();
        TestHarness.awaitCall("nativeLoginSuccess()");
        assertEquals(userId, rsdkBridge.getUserID());
        // the server ends that session
        AccountRoutes.ACCOUNTS.get("guest-" + TestHarness.server().last("direct_login").params.get("device")).token = "expired";
        // The stub now holds a different token for that guest, so the saved session is refused
        // with the expiry text.
        rsdkBridge.autoLogin();
        TestHarness.awaitCall("nativeLoginFail(Login expired, please log in again)");
    }

    @Test
    public void logoutEndsTheSession() {
        app = TestHarness.startApp();
        List<Object> events = new ArrayList<>();
        // Counts LOGOUT events, so the test can check that logout posts exactly one.
        EventBus.register(new EventReceiver<SdkEvent>("LOGOUT") {
            @Override
            public void onReceive(SdkEvent event) {
                events.add(event.getType());
            }
        });
        guestLogin(app);
        assertTrue(rsdkBridge.hasSDKLogined());
        rsdkBridge.logout();
        TestHarness.awaitCall("nativeLogoutSuccess()");
        assertFalse(rsdkBridge.hasSDKLogined());
        // Logout leaves the token as an empty string, not null.
        assertEquals("", rsdkBridge.getToken());
        assertEquals(1, events.size());
    }

    @Test
    public void accountPageSwitchesBindsAndLogsOut() throws Exception {
        app = TestHarness.startApp();
        guestLogin(app);
        rsdkBridge.openUserCenter();
        RiverSDKActivity center = page().get();
        // The account page's JavaScript interface is taken from its WebView, so the test calls it
        // as the page's script would.
        AccountJsBridge page = (AccountJsBridge) shadowOf(web(center.getWindow().getDecorView())).getJavascriptInterface(AccountJsBridge.NAME);
        page.switchAccount(new JSONObject().put("userId", "777").put("token", "t7").put("userType", "NORMAL_TYPE")
                .put("remark", "{\"vip\":1}").put("is_fb_bind", "1").toString()); // a remark without rpid
        // Switching reports a logout to the engine, finishes the page, and takes on the new
        // userId, token and is_fb_bind value.
        TestHarness.awaitCall("nativeLogoutSuccess()");
        assertTrue(center.isFinishing());
        assertEquals("777", rsdkBridge.getUserID());
        assertEquals("t7", rsdkBridge.getToken());
        assertEquals("1", rsdkBridge.isFbBind());
        page.bindAccount(new JSONObject().put("is_gp_bind", "1").put("gp_name", "Gina").toString());
        // Polled, since the gp bind flag is only checked until it turns 1 within 5000 ms.
        assertTrue(TestHarness.runUntil(() -> "1".equals(rsdkBridge.isGpBind()), 5000));
        // Cleared so the next wait needs a second nativeLogoutSuccess, not the one from the
        // switch.
        EngineLog.clear();
        page.logout();
        TestHarness.awaitCall("nativeLogoutSuccess()");
        assertFalse(rsdkBridge.hasSDKLogined());
    }

    @Test
    public void accountPagesOpenWithLoginParamsAndAnswerShowView() {
        app = TestHarness.startApp();
        guestLogin(app);
        List<String> seen = new ArrayList<>();
        ShowViewCallback callback = new ShowViewCallback() {
            @Override
            public void onViewShow() { seen.add("show"); }

            @Override
            public void onViewDismiss() { seen.add("dismiss"); }
        };
        // The callback hears show when the page opens and dismiss when it is destroyed, once for
        // each page.
        RiverSDKApi.getInstance().sqSDKPresentUserCenterView(app, callback);
        ActivityController<RiverSDKActivity> center = page();
        String url = center.getIntent().getBundleExtra(RiverSDKActivity.EXTRA_DATA).getString("WEBVIEW_URL");
        // The page URL carries the user-center path and the userId login param.
        assertTrue(url, url.contains("userCenterV2") && url.contains("userId=" + rsdkBridge.getUserID()));
        center.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), seen);
        RiverSDKApi.getInstance().sqSDKPresentUserBindCenter(app, callback);
        ActivityController<RiverSDKActivity> bind = page();
        // The bind center opens a URL that contains bind.
        assertTrue(bind.getIntent().getBundleExtra(RiverSDKActivity.EXTRA_DATA).getString("WEBVIEW_URL").contains("bind"));
        bind.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss", "show", "dismiss"), seen);
    }
}
