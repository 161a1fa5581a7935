// Stand-in for the engine's script side: starts the SDK server stand-in, points the SDK at it, runs
// AppActivity under Robolectric and reads the game's calls and the player's touches from stdin:
//   rsdkBridge.getPID()            a bridge call (static method; string/int/boolean literals)
//   type <view-id-name> <text>     tap <view-id-name>     back
//   battery <level> [status]       network wifi|mobile|none       (the device's broadcasts)
//   clipboard                      (prints what the device's clipboard holds)
//   page loaded                    appInterface.dispatchH5Event("share", "{}")   (the shown web page)
// After each line it runs the main looper and prints the top activity, what it shows and a new toast.
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.riversdk.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private static final Pattern CALL = Pattern.compile("([\\w.]+)\\.(\\w+)\\((.*)\\)");
        private static final List<String> LOG_TAGS = Arrays.asList("SDKWrapper", "javaBridge", "rsdkBridge",
                "networkBridge", "oreoBridge", "oreoCommunityBridge", "PlatformBridge");
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int logsShown = 0;
        private int toastsShown = 0;

        @Test
        public void run() throws Exception {
            SdkServer server = SdkServer.start();
            System.setProperty("riversdk.baseUrl", server.baseUrl());
            System.out.println("[launcher] SDK server stand-in at " + server.baseUrl());
            ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create();
            stack.add(app);
            show(); // the splash, before the looper runs the SDK's answers
            app.start().postCreate(null).resume().visible();
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.println("[launcher] ready: Class.method(args) | type <id> <text> | tap <id> | back | battery <level> | network wifi|mobile|none | clipboard | page loaded");
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try {
                    command(line);
                } catch (Throwable e) {
                    Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                    logs();
                    System.out.println("[exception] " + t);
                }
                settle();
                if (stack.get(0).get().isFinishing()) {
                    System.out.println("[launcher] AppActivity finished");
                    return;
                }
            }
        }

        private void command(String line) throws Exception {
            String[] w = line.split("\\s+", 3);
            if (w[0].equals("back")) {
                View root = roots().get(roots().size() - 1);
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                // Robolectric's WebView does not pass keys to its OnKeyListener: hand them over here
                View focus = webView(root);
                Object info = focus == null ? null : ReflectionHelpers.getField(focus, "mListenerInfo");
                View.OnKeyListener keys = info == null ? null : ReflectionHelpers.getField(info, "mOnKeyListener");
                if (keys != null) {
                    keys.onKey(focus, KeyEvent.KEYCODE_BACK, down);
                    keys.onKey(focus, KeyEvent.KEYCODE_BACK, up);
                } else {
                    root.dispatchKeyEvent(down);
                    root.dispatchKeyEvent(up);
                }
            } else if (w[0].equals("battery") && w.length > 1) { // the device's battery broadcast
                RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra("level", Integer.parseInt(w[1])).putExtra("status", w.length > 2 ? Integer.parseInt(w[2]) : 2));
            } else if (w[0].equals("network") && w.length > 1) { // wifi | mobile | none
                Application app = RuntimeEnvironment.getApplication();
                int type = w[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(w[1].equals("none") ? null
                        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (line.equals("clipboard")) {
                ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                System.out.println("[clipboard] " + (cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText() : ""));
            } else if (line.equals("page loaded")) { // the shown page finishes loading
                WebView page = webView(roots().get(roots().size() - 1));
                shadowOf(page).getWebViewClient().onPageStarted(page, page.getUrl(), null);
                shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
            } else if (w[0].equals("tap") && w.length > 1) {
                find(w[1]).performClick();
            } else if (w[0].equals("type") && w.length > 1) {
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
            } else {
                Matcher m = CALL.matcher(line);
                if (!m.matches()) throw new IllegalArgumentException("unknown line: " + line);
                Object ret = call(m.group(1), m.group(2), parseArgs(m.group(3)));
                logs();
                if (ret != NO_VALUE) System.out.println("=> " + Arrays.deepToString(new Object[]{ret}).replaceAll("^\\[|\\]$", ""));
            }
        }

        private static final Object NO_VALUE = new Object();

        /**
         * Cocos2d-x's jsb.reflection.callStaticMethod takes a slash-separated class path and an
         * explicit JNI signature, and it reaches only static methods. This stub works differently.
         * It tries the name under org.cocos2dx.javascript.SDKS, then under
         * org.cocos2dx.javascript, then as given. Failing those, it looks for a JavaScript
         * interface of that name on the shown web page. It then runs the first public method whose
         * name, static-ness and parameter types accept the parsed literals, so among overloads the
         * choice follows the order getMethods reports.
         */
        private Object call(String cls, String name, List<Object> args) throws Exception {
            Class<?> c = null;
            for (String n : new String[]{"org.cocos2dx.javascript.SDKS." + cls, "org.cocos2dx.javascript." + cls, cls}) {
                try { c = Class.forName(n); break; } catch (ClassNotFoundException ignored) { }
            }
            Object target = null; // else the shown page's JavaScript interface of that name (the page's call)
            WebView page = c == null ? webView(roots().get(roots().size() - 1)) : null;
            if (page != null && (target = shadowOf(page).getJavascriptInterface(cls)) != null) c = target.getClass();
            if (c == null) throw new ClassNotFoundException(cls);
            for (Method method : c.getMethods()) {
                if (!method.getName().equals(name) || Modifier.isStatic(method.getModifiers()) == (target != null)) continue;
                Object[] values = convert(method.getParameterTypes(), args);
                if (values == null) continue;
                // The method runs here on the same test thread that drives the main looper,
                // whereas Cocos2d-x runs reflection calls on its GL thread rather than the Android
                // UI thread.
                Object ret = method.invoke(target, values);
                // Cocos2d-x hands back only int, float, boolean or String results to script, but
                // this stub returns a value of any type and prints it through Arrays.deepToString.
                // Void methods give NO_VALUE, so nothing is printed for them.
                return method.getReturnType() == void.class ? NO_VALUE : ret;
            }
            throw new NoSuchMethodException(cls + "." + name + " for " + args);
        }

        /**
         * Cocos2d-x reflection passes only int, float, boolean and String arguments, but this stub
         * also fills long, double and boxed parameters. An integer literal given to an int
         * parameter keeps only its low 32 bits through intValue, so 4294967297 arrives as 1.
         */
        private static Object[] convert(Class<?>[] types, List<Object> args) {
            if (types.length != args.size()) return null;
            Object[] out = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object a = args.get(i);
                Class<?> t = types[i];
                if (a == null && !t.isPrimitive()) out[i] = null;
                else if (a instanceof String && t.isAssignableFrom(String.class)) out[i] = a;
                else if (a instanceof Boolean && (t == boolean.class || t == Boolean.class)) out[i] = a;
                else if (a instanceof Long && (t == int.class || t == Integer.class)) out[i] = ((Long) a).intValue();
                else if (a instanceof Long && (t == long.class || t == Long.class)) out[i] = a;
                else if (a instanceof Number && (t == double.class || t == Double.class)) out[i] = ((Number) a).doubleValue();
                else if (a instanceof Number && (t == float.class || t == Float.class)) out[i] = ((Number) a).floatValue();
                else return null;
            }
            return out;
        }

        // Literals: "string" (with \" \\ \n), true/false, null, numbers; a bare word is a string.
        static List<Object> parseArgs(String s) {
            List<Object> out = new ArrayList<>();
            int i = 0;
            while (i < s.length()) {
                char ch = s.charAt(i);
                if (ch == ' ' || ch == ',') { i++; continue; }
                if (ch == '"') {
                    StringBuilder sb = new StringBuilder();
                    for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
                        char c = s.charAt(i);
                        if (c == '\\' && i + 1 < s.length()) { c = s.charAt(++i); if (c == 'n') c = '\n'; }
                        sb.append(c);
                    }
                    i++;
                    out.add(sb.toString());
                    continue;
                }
                int end = s.indexOf(',', i);
                if (end < 0) end = s.length();
                String tok = s.substring(i, end).trim();
                i = end;
                if (tok.equals("true") || tok.equals("false")) out.add(Boolean.valueOf(tok));
                else if (tok.equals("null")) out.add(null);
                else if (tok.matches("-?\\d+")) out.add(Long.valueOf(tok));
                else if (tok.matches("-?\\d*\\.\\d+")) out.add(Double.valueOf(tok));
                else out.add(tok);
            }
            return out;
        }

        private View find(String idName) {
            Application app = RuntimeEnvironment.getApplication();
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                if (v != null && v.isShown()) return v;
            }
            throw new IllegalArgumentException("no view shown with id " + idName);
        }

        private static WebView webView(View v) {
            if (v instanceof WebView && v.isShown()) return (WebView) v;
            if (!(v instanceof ViewGroup)) return null;
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private static List<View> roots() {
            try {
                Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
                List<View> out = new ArrayList<>();
                for (View v : (List<View>) ReflectionHelpers.getField(global, "mViews")) if (v.isShown()) out.add(v);
                return out;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        // Runs the main looper (its clock following real time) while background work answers,
        // starts the activities the app asked for and closes the finished ones, then prints the screen.
        private void settle() {
            for (int round = 0; round < 10; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                activities();
            }
            show();
        }

        private void activities() {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = null;
                try {
                    if (intent.getComponent() != null) cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (Exception ignored) { }
                if (cls == null) {
                    System.out.println("[launcher] intent for another app: " + intent);
                    continue;
                }
                System.out.println("[launcher] starting " + cls.getSimpleName());
                top().pause();
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                stack.get(stack.size() - 2).stop();
            }
            for (int i = stack.size() - 1; i > 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (!c.get().isFinishing()) continue;
                boolean wasTop = c == top();
                stack.remove(i);
                c.pause().stop().destroy();
                System.out.println("[launcher] finished " + c.get().getClass().getSimpleName());
                if (wasTop) {
                    top().restart().resume();
                    try {
                        shadowOf(top().get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) { }
                }
            }
        }

        private ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        private void logs() {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; logsShown < logs.size(); logsShown++) {
                ShadowLog.LogItem item = logs.get(logsShown);
                if (LOG_TAGS.contains(item.tag)) System.out.println("[log] " + item.tag + ": " + item.msg);
            }
        }

        private void show() {
            logs();
            System.out.println("[screen] " + top().get().getClass().getSimpleName());
            List<View> roots = roots();
            View decor = top().get().getWindow().getDecorView();
            if (!roots.contains(decor)) print(decor); // not on screen yet
            for (View root : roots) print(root);
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
        }

        private static void print(View v) {
            if (v.getVisibility() != View.VISIBLE) return;
            String id = "";
            if (v.getId() > 0) {
                try { id = v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
            }
            if (v instanceof WebView) {
                System.out.println("  " + (id.isEmpty() ? "" : id + ": ") + "web page: " + ((WebView) v).getUrl());
                String script = shadowOf((WebView) v).getLastEvaluatedJavascript();
                if (script != null) System.out.println("    last script run: " + script);
            } else if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = t.getText().toString();
                if (text.isEmpty() && t instanceof EditText && t.getHint() != null) text = "(" + t.getHint() + ")";
                if (!text.isEmpty() || !id.isEmpty()) System.out.println("  " + (id.isEmpty() ? "" : id + ": ") + "\"" + text + "\"");
            } else if (!id.isEmpty() && !(v instanceof ViewGroup)) {
                System.out.println("  " + id);
            }
            if (v instanceof ViewGroup && !(v instanceof WebView)) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
            }
        }
    }
}
