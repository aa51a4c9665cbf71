/*
 * Runs the game's main Activity inside a Robolectric test, which main starts through JUnit, and
 * drives it from standard input. play prints every callback the bridge sends toward the game
 * through a proxy, builds MasterActivity, then splits each input line into words for act and calls
 * settle. act clicks or types into views, replays a lifecycle, or calls a static bridge method by
 * reflection. settle runs the main looper, builds the Activities the app asked to start, drops
 * finished ones, and prints the topmost screen's text and any new toast.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mianyousdkbridger.IMianYouSdkUnityBridger;
import com.example.mianyousdkbridger.MasterActivity;
import com.example.mianyousdkbridger.MianYouSdkAndroidBridger;
import com.sp.sdk.view.FloatManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Starts the game's main Activity under Robolectric (the Android host) and plays the Unity side and
 * the player's hands from standard input, one line at a time:
 * a MianYouSdkAndroidBridger method name with its arguments (String[] as a,b,c; "" quotes),
 * "type ID TEXT" or "click ID" on the view with that id name in the topmost window that has one,
 * "ball" to tap the shown floating ball, "resume" to take the topmost Activity through pause, stop,
 * restart, start and resume, as when the player leaves for another app and comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {
    /**
     * Group 1 takes a double-quoted run with no quote inside and group 2 any run without
     * whitespace, so type et_phone "a b" gives type, et_phone and a b, and "" gives one empty
     * word.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    /**
     * Used as a stack: push, peek and pop work on the head, the topmost Activity, while getLast
     * reaches MasterActivity's controller, which settle never pops because it stops at one entry.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Toast text seen at the end of the previous settle; the same text twice in a row is printed
     * once.
     */
    private String lastToast;

    /**
     * JUnitCore lets the Robolectric runner set up Android before play; output is flushed before
     * System.exit, and the status is 0 only when the test passed.
     */
    public static void main(String[] args) {
        boolean ok = JUnitCore.runClasses(GameConsole.class).wasSuccessful();
        System.out.flush();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        StandInServer.start();
        MianYouSdkAndroidBridger.InitCallback((IMianYouSdkUnityBridger) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IMianYouSdkUnityBridger.class},
                (proxy, method, a) -> {
                    // a is null for a method with no parameters, hence the "[]"; every call
                    // returns null.
                    System.out.println("unity <- " + method.getName() + (a == null ? "[]" : Arrays.deepToString(a)));
                    return null;
                }));
        activities.push(Robolectric.buildActivity(MasterActivity.class).setup());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            List<String> words = new ArrayList<>();
            Matcher m = TOKEN.matcher(line);
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            if (words.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(words);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    /**
     * Words are tried in order: ball, resume, type or click with an id name, then a bridge method,
     * so a bare "type" falls through and prints "no bridge method type with 0 arguments".
     */
    private void act(List<String> words) throws Exception {
        String name = words.get(0);
        if (name.equals("ball")) {
            View ball = FloatManager.getInstance(activities.getLast().get()).floatLayout;
            if (ball == null || !ball.isShown()) {
                System.out.println("no floating ball is shown");
            } else {
                ball.performClick();
            }
            return;
        }
        if (name.equals("resume")) {
            activities.peek().pause().stop().restart().start().resume();
            return;
        }
        if ((name.equals("type") || name.equals("click")) && words.size() > 1) {
            // getIdentifier gives 0 for an unknown name, and then no window is searched; otherwise
            // the topmost window holding the id wins.
            int id = RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(words.get(1), "id", RuntimeEnvironment.getApplication().getPackageName());
            View view = null;
            for (View window : shownWindows()) {
                if (view == null && id != 0) {
                    view = window.findViewById(id);
                }
            }
            if (view == null) {
                System.out.println("no view " + words.get(1) + " in the topmost window");
            } else if (name.equals("type")) {
                ((EditText) view).setText(words.size() > 2 ? words.get(2) : "");
            } else {
                view.performClick();
            }
            return;
        }
        // getMethods also lists inherited public methods; the first with the same name and
        // argument count is called, and invoke with a null target works only for static methods.
        for (Method method : MianYouSdkAndroidBridger.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == words.size() - 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String w = words.get(i + 1);
                    // int and long words are parsed, a String[] word is split on commas keeping
                    // empty parts ("a,,b," gives a, "", b, ""; "" gives an empty array), and any
                    // other type gets the word as a String.
                    args[i] = types[i] == int.class ? Integer.parseInt(w)
                            : types[i] == long.class ? Long.parseLong(w)
                            : types[i] == String[].class ? (w.isEmpty() ? new String[0] : w.split(",", -1)) : w;
                }
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        System.out.println("no bridge method " + name + " with " + (words.size() - 1) + " arguments");
    }

    /** Lets the main looper run until the answers arrive, brings up started Activities, prints the screen. */
    private void settle() throws InterruptedException {
        // Fifteen rounds of idle plus a 100 ms sleep give background work about 1.5 s to post
        // results to the main looper, and each round handles the Activities those results start.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    System.out.println("started outside the app: " + intent);
                    continue;
                }
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    activities.push(Robolectric.buildActivity(type, intent).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("no such Activity: " + intent.getComponent());
                }
            }
            // Only finished Activities at the top are popped and destroyed; one below a live
            // Activity waits until those above it are gone, and the last entry is always kept.
            while (activities.size() > 1 && activities.peek().get().isFinishing()) {
                activities.pop().pause().stop().destroy();
            }
            Thread.sleep(100);
        }
        StringBuilder texts = new StringBuilder();
        // Text comes from the topmost window that yields any; a window with no text, such as an
        // image-only dialog, lets the next one count.
        for (View window : shownWindows()) {
            if (texts.length() == 0) {
                collectTexts(window, texts);
            }
        }
        System.out.println("screen: " + texts);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    /**
     * The shown windows, topmost first: dialogs, popups, the floating ball, Activities. An Activity's
     * own window goes below the windows that share its token (the dialogs it owns), even those it
     * showed in onCreate, before its own window was added.
     */
    private static List<View> shownWindows() {
        // Windows arrive in the order they were added; a base application window with a token goes
        // in before the first listed window sharing it. Example: a dialog shown in onCreate gives
        // [D], its Activity's window goes in at 0 giving [A, D], and the reverse gives [D, A].
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!view.isShown()) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            int at = shown.size();
            if (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && lp.token != null) {
                for (int i = 0; i < shown.size(); i++) {
                    if (lp.token == ((WindowManager.LayoutParams) shown.get(i).getLayoutParams()).token) {
                        at = i;
                        break;
                    }
                }
            }
            shown.add(at, view);
        }
        Collections.reverse(shown);
        return shown;
    }

    /**
     * Walks depth first, skipping hidden subtrees; EditText and Button are TextViews, so typed
     * text and button labels show too.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
