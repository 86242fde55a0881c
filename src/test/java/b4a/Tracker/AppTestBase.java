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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the activities as Android does, each test from a fresh process state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {main_2.class, objeto.class, remoto.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
            set(c, "previousOne", null);
            set(c, "isFirst", true);
            set(c, "afterFirstLayout", false);
        }
        set(main_2.class, "processGlobalsRun", false);
        escanear.mostCurrent = null;
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs what is due on the main thread, moving the clock by ms. */
    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Idles the main thread until cond holds (background threads may post to it meanwhile). */
    protected static void waitUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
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
        return d instanceof AlertDialog ? (AlertDialog) d : null;
    }

    protected static String dialogMessage(AlertDialog d) {
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Answers the next modal dialog with the given button, once it is shown. */
    protected static void answerNext(final int button) {
        post(() -> lastDialog().getButton(button).performClick());
    }

    /** Picks an item of the next modal list, once it is shown. */
    protected static void pickNext(final int item) {
        post(() -> {
            AlertDialog d = lastDialog();
            d.getListView().performItemClick(null, item, item);
        });
    }

    /** Types into the next modal input dialog and presses the button. */
    protected static void typeNext(final String text, final int button) {
        post(() -> {
            AlertDialog d = lastDialog();
            android.widget.EditText e = findEdit(d.getWindow().getDecorView());
            e.setText(text);
            d.getButton(button).performClick();
        });
    }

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

    /** Runs each step on the main thread once the next newer dialog shows (modals opened in start(), or in a row). */
    protected static void onDialogs(final Runnable... steps) {
        onDialogs(0, steps);
    }

    private static void onDialogs(final int i, final Runnable[] steps) {
        final Dialog before = ShadowDialog.getLatestDialog();
        Thread t = new Thread(() -> {
            try {
                for (int n = 0; n < 1000 && ShadowDialog.getLatestDialog() == before; n++)
                    Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            post(() -> {
                if (i + 1 < steps.length)
                    onDialogs(i + 1, steps);
                steps[i].run();
            });
        });
        t.setDaemon(true);
        t.start();
    }

    private static void post(Runnable r) {
        anywheresoftware.b4a.BA.handler.post(r);
    }
}
