/*
 * Base for the app's Robolectric tests. Before each test it resets static fields of main, objeto
 * and remoto by reflection so every start acts like a new process, and sets ANDROID_ID to
 * tablet-1. Helpers start activities with setup(), idle the main looper, poll conditions while
 * background threads post back, and read the latest toast or dialog. Dialog answers are queued on
 * a daemon thread that posts each action to BA.handler as each new dialog appears.
 */
package b4a.Tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the activities as Android does, each test from a fresh process state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void freshProcess() throws Exception {
        // These statics survive between tests in the same JVM; clearing them sends the next start
        // down the isFirst path again.
        for (Class<?> c : new Class<?>[] {main.class, objeto.class, remoto.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
            set(c, "previousOne", null);
            set(c, "isFirst", true);
            set(c, "afterFirstLayout", false);
        }
        set(main.class, "processGlobalsRun", false);
        escanear.mostCurrent = null;
        // Tests expect tablet-1 as the device id, e.g. the remotos row in MainScreenTest.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication()
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "tablet-1");
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        // setAccessible lets private fields be written; f.set(null, ...) works only because the
        // fields are static.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs what is due on the main thread, moving the clock by ms. */
    protected static void idle(long ms) {
        // Moves the looper clock by ms, so posts and delays due within that time run.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Idles the main thread until cond holds (background threads may post to it meanwhile). */
    protected interface Cond {
        boolean get() throws Exception;
    }

    protected static void waitUntil(Cond cond) throws Exception {
        // Polls at most 1500 times, about 15 s of looper time plus 15 s of real sleep; on timeout
        // it returns quietly and the caller's next assertion reports the failure.
        for (int i = 0; i < 1500 && !cond.get(); i++) {
            idle(10);
            // The real sleep gives background threads wall-clock time, which idling alone does
            // not.
            Thread.sleep(10);
        }
        // A final idle runs whatever was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending background work (HTTP, sockets) finish. */
    protected static void settle() throws InterruptedException {
        // A fixed 30 rounds, about 300 ms of real time, with no condition to end it early.
        for (int i = 0; i < 30; i++) {
            idle(10);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; the idles then run what the
        // activity posted during them.
        ActivityController<T> ac = Robolectric.buildActivity(c, intent).setup();
        for (int i = 0; i < 5; i++)
            idle(10);
        return ac.get();
    }

    /** The texts of the visible views under v. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view's whole subtree is skipped, including children that are themselves
        // visible.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog lastDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has shown or the latest one is not an AlertDialog.
        return d instanceof AlertDialog ? (AlertDialog) d : null;
    }

    protected static String dialogMessage(AlertDialog d) {
        // Looked up by the platform message id; a dialog without a message view, such as a list
        // dialog, gives null.
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Acts on the dialogs to come, each action on the next new dialog once it shows (modal ones wait). */
    @SafeVarargs
    protected static void dialogs(final java.util.function.Consumer<AlertDialog>... actions) {
        // A dialog already showing at the call is ignored; only a newer one receives the first
        // action.
        final Dialog first = ShadowDialog.getLatestDialog();
        final Object app = org.robolectric.RuntimeEnvironment.getApplication();
        Thread t = new Thread(() -> {
            Dialog before = first;
            for (java.util.function.Consumer<AlertDialog> action : actions) {
                // Each action waits up to 6000 polls of 10 ms; the loop also stops once
                // RuntimeEnvironment holds a different application, which happens when the next
                // test begins.
                for (int i = 0; i < 6000 && org.robolectric.RuntimeEnvironment.getApplication() == app; i++) {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != before && d instanceof AlertDialog && d.isShowing()) {
                        // Posted to BA.handler rather than run on this polling thread, so the
                        // action runs when that handler's looper is idled.
                        anywheresoftware.b4a.BA.handler.post(() -> action.accept((AlertDialog) d));
                        // Remembering d makes the next action wait for a different dialog.
                        before = d;
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // A daemon thread, so a watcher still polling cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    protected static java.util.function.Consumer<AlertDialog> press(final int button) {
        return d -> d.getButton(button).performClick();
    }

    protected static java.util.function.Consumer<AlertDialog> pick(final int item) {
        // Clicks the list entry at index item, using the index as both position and id.
        return d -> d.getListView().performItemClick(null, item, item);
    }

    /** Types into an input dialog and presses the button. */
    protected static java.util.function.Consumer<AlertDialog> type(final String text, final int button) {
        return d -> {
            // The first EditText under the decor view receives the text.
            findEdit(d.getWindow().getDecorView()).setText(text);
            d.getButton(button).performClick();
        };
    }

    protected static void answerNext(int button) {
        dialogs(press(button));
    }

    protected static void pickNext(int item) {
        dialogs(pick(item));
    }

    protected static void typeNext(String text, int button) {
        dialogs(type(text, button));
    }

    /**
     * Depth-first search in child order; null when no EditText exists.
     */
    private static android.widget.EditText findEdit(View v) {
        if (v instanceof android.widget.EditText)
            return (android.widget.EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }
}
