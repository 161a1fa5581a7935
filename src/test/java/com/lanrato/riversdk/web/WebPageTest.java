/*
 * Robolectric tests for the SDK's web pages and external links. A bridge call starts an intent,
 * and nextStarted polls the activity's started intents for it. A page intent is then built into a
 * running RiverSDKActivity, and its SDKWebView is found by walking the view tree. Load errors and
 * successes are fed straight to the web view's client to drive the retry view and the retry-later
 * dialog. Link tests switch activity checking on to make the app intent unresolvable.
 */
package com.lanrato.riversdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrato.riversdk.core.view.RiverSDKActivity;
import com.lanrato.riversdk.core.webveiew.view.SDKWebView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.rsdkBridge;
import org.cocos2dx.javascript.TestHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Drains every started intent on each poll and keeps the last one whose URI string contains
     * the given text. It waits up to 5 s, then fails with the missing text.
     */
    private Intent nextStarted(AppActivity app, String what) {
        Intent[] hit = new Intent[1];
        TestHarness.runUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.toUri(0).contains(what)) hit[0] = i;
            }
            return hit[0] != null;
        }, 5000);
        assertNotNull("not started: " + what, hit[0]);
        return hit[0];
    }

    private ActivityController<RiverSDKActivity> nextPage(AppActivity app) {
        // Setup runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(RiverSDKActivity.class, nextStarted(app, RiverSDKActivity.class.getName())).setup();
    }

    /**
     * Depth-first search in child order that returns the first view of the type, or null when
     * there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = find(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static View view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    @Test
    public void pagesOpenInThePageViewWithRetryAndCallbacks() {
        AppActivity app = TestHarness.startApp();
        String url = TestHarness.server().baseUrl() + "notice";
        rsdkBridge.startWebView(url, "");
        ActivityController<RiverSDKActivity> page = nextPage(app);
        RiverSDKActivity activity = page.get();
        SDKWebView web = find(activity.getWindow().getDecorView(), SDKWebView.class);
        assertEquals(url, web.getUrl());
        TestHarness.awaitCall("nativeStartWebViewOnShow()");

        // a failed load shows the error view; retries reload; a later success removes it
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. The error must hide the web view
        // behind the retry view.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.GONE, web.getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) view(activity, "iv_retry").performClick();
        // The first three retries only reload, so the latest dialog must be the same one as before
        // the clicks.
        assertSame(before, ShadowDialog.getLatestDialog());
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // A finished load removes the retry view from the layout altogether and shows the web view
        // again.
        assertNull(view(activity, "iv_retry"));
        assertEquals(View.VISIBLE, web.getVisibility());

        // the fourth retry asks to try later; confirming closes the page, which answers dismiss
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        // This click is the fourth retry in total, so the count kept through the successful load
        // above.
        view(activity, "iv_retry").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(activity.getResources().getIdentifier("g1_dialog_message", "id", activity.getPackageName()));
        assertEquals(activity.getString(activity.getResources().getIdentifier("g1_sdk_webview_retry_later_tip", "string", activity.getPackageName())),
                message.getText().toString());
        dialog.findViewById(activity.getResources().getIdentifier("g1_dialog_confirm", "id", activity.getPackageName())).performClick();
        assertTrue(activity.isFinishing());
        // Driving the lifecycle to destroy is what lets the dismiss callback reach the game.
        page.pause().stop().destroy();
        TestHarness.awaitCall("nativeStartWebViewOnDismiss()");

        // the FAQ opens its URL on the web-page domain, the local FAQ the shipped page
        rsdkBridge.showFAQView();
        SDKWebView faq = find(nextPage(app).get().getWindow().getDecorView(), SDKWebView.class);
        // The FAQ URL is built on the stub server's base plus the support page, and must end with
        // the list route.
        assertTrue(faq.getUrl(), faq.getUrl().startsWith(TestHarness.server().baseUrl() + "platform/support.html"));
        assertTrue(faq.getUrl().endsWith("#/mylist"));
        rsdkBridge.showLocalFAQView();
        assertEquals(UrlHelper.LOCAL_FAQ_URL, find(nextPage(app).get().getWindow().getDecorView(), SDKWebView.class).getUrl());
    }

    @Test
    public void fansPageOpensTheAppElseTheBrowser() {
        AppActivity app = TestHarness.startApp();
        // Activity checking is still off, so the app-link intent starts even with no app for it.
        rsdkBridge.openFBFansPage("1234", "riverpage");
        nextStarted(app, "fb://page/1234");

        // no app takes fb:// links: the browser opens the page instead
        shadowOf(app.getApplication()).checkActivities(true);
        // The fake browser's filter takes https VIEW intents with the default category, which is
        // all the fallback link needs.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        rsdkBridge.openFBFansPage("1234", "riverpage");
        nextStarted(app, "https://www.facebook.com/riverpage");
    }
}
