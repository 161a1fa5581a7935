/*
 * Robolectric tests that drive the SDK's dialogs, float view and event-triggered popups through
 * their real layouts. Views are looked up by resource name and clicked after idling the main
 * looper, and async outcomes are polled with until. The polling checks either the latest shown
 * dialog or requests recorded by the stub server. Every test first calls start, which must accept
 * the privacy agreement before any other dialog or login is used. A shared calls list records
 * listener hits in order, so one assertion can check a whole sequence.
 */
package com.lanrato.riversdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.riversdk.age.AgeCallback;
import com.lanrato.riversdk.account.AccountTest;
import com.lanrato.riversdk.core.view.RiverSDKActivity;
import com.lanrato.riversdk.customdialog.CustomDialogHandler;
import com.lanrato.riversdk.customdialog.CustomDialogListener;
import com.lanrato.riversdk.global.privacy.AgeClassificationDialog;
import com.lanrato.riversdk.stub.SdkServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppActivity app;
    private final List<String> calls = new ArrayList<>();

    /**
     * Resolves an id name at runtime through getIdentifier, so the tests need no generated R ids
     * from the SDK's package.
     */
    private View view(View root, String name) {
        return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private String res(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /**
     * Fails the test at once unless a dialog exists and is still showing, so the callers can use
     * the result without null checks.
     */
    private Dialog latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private String text(Dialog d, String name) {
        return ((TextView) view(d.getWindow().getDecorView(), name)).getText().toString();
    }

    /**
     * Returns false instead of failing when no dialog or view is there yet, which lets until poll
     * with it.
     */
    private boolean latestShows(String name, String expected) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : view(d.getWindow().getDecorView(), name);
        return v instanceof TextView && expected.equals(((TextView) v).getText().toString());
    }

    /**
     * Advancing the clock by 1100 ms clears the guard that ignores rapid repeat clicks. The idle
     * afterwards runs any work the click posted to the main thread.
     */
    private void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // past the fast-click guard
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Dialog d, String name) {
        tap(view(d.getWindow().getDecorView(), name));
    }

    /**
     * All polling in this class waits at most 8000 ms.
     */
    private boolean until(java.util.function.BooleanSupplier b) {
        return TestHarness.runUntil(b, 8000);
    }

    private boolean arrived(String path) {
        return until(() -> TestHarness.server().last(path) != null);
    }

    /** Starts the game; the init answer's RULE_STYLE asks for the privacy agreement (buttons swapped). */
    private void start() {
        app = TestHarness.startApp();
        // The message shown first is the privacy-refusal tip.
        assertTrue(until(() -> latestShows("g1_dialog_message", res("g1_sdk_refuse_privacy_tips"))));
        Dialog privacy = latest();
        // Because the buttons are swapped, the confirm label sits on the cancel view, so tapping
        // cancel accepts.
        assertEquals(res("g1_sdk_dialog_confirm_btn_text"), text(privacy, "g1_dialog_cancel"));
        tap(privacy, "g1_dialog_cancel");
        // Accepting must close the dialog and leave the activity running.
        assertFalse(privacy.isShowing() || app.isFinishing());
        // Acceptance is confirmed by a dm/rs report whose eventKey is privacy_kr_dialog.
        assertTrue(until(() -> TestHarness.server().requests("dm/rs").stream()
                .anyMatch(r -> "privacy_kr_dialog".equals(r.params.get("eventKey")))));
    }

    /**
     * Records agree and decline in call order so the age outcomes can be checked together.
     */
    private final AgeCallback age = new AgeCallback() {
        public void onAgree() { calls.add("agree"); }
        public void onDecline() { calls.add("decline"); }
    };

    /**
     * Each pick builds a new age dialog, selects one radio button by id name and confirms it.
     */
    private void pickAge(String button) {
        new AgeClassificationDialog(app, age).show();
        Dialog d = latest();
        assertEquals(res("g1_sdk_select_age"), text(d, "g1_dialog_title"));
        tap(d, button);
        tap(d, "g1_dialog_confirm");
    }

    @Test
    public void dialogsShowTheirTextsAndButtonsCallTheirListeners() throws Exception {
        start();
        // A confirm dialog built with no cancel action must hide its cancel button entirely.
        DialogHelper.showConfirm(app, "Title", "Body", "Go", () -> calls.add("confirm"));
        Dialog d = latest();
        assertEquals("Title Body Go", text(d, "g1_dialog_title") + " " + text(d, "g1_dialog_message") + " " + text(d, "g1_dialog_confirm"));
        assertEquals(View.GONE, view(d.getWindow().getDecorView(), "g1_dialog_cancel").getVisibility());
        tap(d, "g1_dialog_confirm");
        assertEquals("[confirm]", calls.toString());

        DialogHelper.showAlert(app, "Alert!");
        d = latest();
        tap(d, "g1_dialog_close");
        assertFalse(d.isShowing());

        // Confirming the push-permission dialog must open system settings and report a dm/rs
        // push_dialog event whose eventData mentions confirm.
        DialogHelper.showPushPermission(app);
        d = latest();
        assertEquals(res("g1_sdk_notice_permission_dialog_content"), text(d, "g1_dialog_message"));
        tap(d, "g1_dialog_confirm");
        Intent settings = shadowOf(app).getNextStartedActivity();
        // Either settings action passes, since the helper may open the notification screen or the
        // app details screen.
        assertTrue(Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction())
                || Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertTrue(until(() -> TestHarness.server().requests("dm/rs").stream()
                .anyMatch(r -> "push_dialog".equals(r.params.get("eventKey")) && r.params.get("eventData").contains("confirm"))));

        // age: between -> parents' agreement (yes agrees), under -> the notice (declines), above agrees
        pickAge("rb_between_age");
        d = latest();
        assertEquals(res("g1_sdk_with_parents_agreement"), text(d, "g1_dialog_message"));
        tap(d, "g1_dialog_confirm");
        pickAge("rb_under_age");
        d = latest();
        assertEquals(res("g1_sdk_cant_continue_game"), text(d, "g1_dialog_message"));
        tap(d, "g1_dialog_confirm");
        pickAge("rb_above_age");
        // Trace of the list: confirm comes from the first dialog. The between pick plus confirm on
        // the parents dialog adds agree, and the under pick plus its notice adds decline. The
        // above pick agrees directly with no extra dialog.
        assertEquals("[confirm, agree, decline, agree]", calls.toString());

        // custom prompt: an openBrowser button goes to the listener
        JSONObject prompt = new JSONObject().put("title", "Hi").put("content", "News")
                .put("confirm", new JSONObject().put("text", "Open").put("action", "openBrowser").put("link", "https://x.test/a"));
        DialogHelper.showCustomPrompt(app, CustomDialogHandler.parseDialogParams(prompt), new CustomDialogListener() {
            public void openBrowser(Activity a, String url, boolean login, boolean params) { calls.add("browser " + url); }
            public void openWebview(Activity a, String url, boolean login, boolean params, android.os.Bundle b) { calls.add("web " + url); }
        });
        // The custom prompt uses its own layout, so its ids differ from the g1_ ones.
        d = latest();
        assertEquals("Hi News Open", text(d, "tv_title") + " " + text(d, "tv_content") + " " + text(d, "btn_confirm"));
        tap(d, "btn_confirm");
        assertFalse(d.isShowing());
        assertEquals("browser https://x.test/a", calls.get(calls.size() - 1));

        // CUSTOM_DIALOG 2: the server's notice through the UI adapter; its button opens the link in the SDK's page
        CustomDialogHandler.setCustomDialogRule(app, 2);
        // The notice text comes from the stub server's answer for rule 2.
        assertTrue(until(() -> latestShows("tv_content", "Maintenance tonight at 02:00.")));
        tap(latest(), "btn_confirm");
        // The server notice's button opens RiverSDKActivity, not a browser. A showCallback with
        // dialogId n1 must follow.
        assertEquals(RiverSDKActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(until(() -> TestHarness.server().requests("sdkDialog/showCallback").stream()
                .anyMatch(r -> "n1".equals(r.params.get("dialogId")))));
    }

    /** The review dialog's bad answer with badType "1" opens the complaint dialog, which submits. */
    private void complain() {
        // Expects the review dialog that the ask_review event raised.
        Dialog review = latest();
        assertEquals("Do you enjoy the game?", text(review, "g1_dialog_message"));
        // Its confirm and cancel labels come from the event's configuration.
        assertEquals("Love it! Not really", text(review, "g1_dialog_confirm") + " " + text(review, "g1_dialog_cancel"));
        tap(review, "g1_dialog_cancel");
        Dialog complain = latest();
        // Opening the complaint dialog must dismiss the review dialog.
        assertFalse(review.isShowing());
        ((EditText) view(complain.getWindow().getDecorView(), "et_complain_content")).setText("Too hard");
        tap(complain, "tv_complain_submit");
        // The typed text must arrive as the content param of appScore/collectData.
        assertTrue(until(() -> TestHarness.server().requests("appScore/collectData").stream()
                .anyMatch(r -> "Too hard".equals(r.params.get("content")))));
    }

    private void loginAndEnterServer() {
        AccountTest.guestLogin(app);
        // Reports entering server "s1" as role "r9".
        rsdkBridge.rsdkReportServerCode("s1", "r9", "Hero", "10", "1", "100");
        assertTrue(until(() -> view(app.getWindow().getDecorView(), "iv_float_logo") != null)); // the role stage answered
    }

    @Test
    public void gameEventsTriggerPopupReviewButtonAndLogUpload() {
        start();
        loginAndEnterServer();
        rsdkBridge.rsdkTrackGameEvent("show_popup", "k", "1");
        // Each tracked event is a name plus a key and a value. show_popup must raise a dialog
        // titled "Event" and report showCallback with actionId "101".
        assertTrue(until(() -> latestShows("tv_title", "Event")));
        assertTrue(arrived("sdkDialog/showCallback"));
        assertEquals("101", TestHarness.server().last("sdkDialog/showCallback").params.get("actionId"));

        rsdkBridge.rsdkTrackGameEvent("ask_review", "k", "2");
        assertTrue(until(() -> latestShows("g1_dialog_message", "Do you enjoy the game?")));
        complain();

        rsdkBridge.rsdkTrackGameEvent("show_button", "k", "3");
        // The button is added to the game's own window, so it is searched in the activity's decor
        // view.
        assertTrue(until(() -> view(app.getWindow().getDecorView(), "g1_game_button") != null));
        assertEquals("Gift", ((TextView) view(app.getWindow().getDecorView(), "g1_game_button")).getText().toString());

        rsdkBridge.rsdkTrackGameEvent("upload_log", "k", "4");
        assertTrue(arrived("sdkLog/uploadPart"));
        SdkServer.Request part = TestHarness.server().last("sdkLog/uploadPart");
        // The part's uploadId, minus its first character, must equal the number of createUpload
        // requests. For example, after one createUpload the id must end in "1".
        assertEquals(TestHarness.server().requests("sdkLog/createUpload").size(), Integer.parseInt(part.params.get("uploadId").substring(1)));
        // Logging out leaves the next test without this session.
        rsdkBridge.logout();
    }

    @Test
    public void floatViewShowsAfterRoleReportOpensAccountAndGoesOnLogout() {
        start();
        loginAndEnterServer();
        // Tapping the float logo must open the account page in RiverSDKActivity.
        tap(view(app.getWindow().getDecorView(), "iv_float_logo"));
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(RiverSDKActivity.class.getName(), account.getComponent().getClassName());
        rsdkBridge.logout();
        // Logout must remove the logo from the window, and its red-dot view with it.
        assertTrue(until(() -> view(app.getWindow().getDecorView(), "iv_float_logo") == null));
        assertNull(view(app.getWindow().getDecorView(), "v_float_red_point"));
    }
}
