// Replacement of the B4A runtime core (anywheresoftware.b4a.BA), written for this project from the
// callers in b4a.Tracker: subs are a module's methods named _name, events call them by lower-cased
// name, resumable subs resume on Sleep and Wait For. Android's own API does the work.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    static final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;
    public final String className;
    private final BA processBA;
    private final HashMap<String, Method> htSubs;
    private final ArrayList<Waiter> waiters;
    private Exception lastException;
    private boolean paused;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    private static class Waiter {
        final String event;
        final ResumableSub rs;
        final Object sender;

        Waiter(String event, ResumableSub rs, Object sender) {
            this.event = event;
            this.rs = rs;
            this.sender = sender;
        }
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        if (processBA == null) {
            applicationContext = context.getApplicationContext();
            sharedProcessBA = new SharedProcessBA();
            htSubs = new HashMap<>();
            waiters = new ArrayList<>();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
            waiters = processBA.waiters;
        }
        if (activity != null)
            activities.add(new WeakReference<>(activity));
    }

    /** The module's process BA (this one, or the one an activity BA belongs to). */
    public BA processBA() {
        return processBA == null ? this : processBA;
    }

    /** The activity currently showing this module, or null. */
    public Activity currentActivity() {
        if (activity != null)
            return activity;
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        BA a = ref == null ? null : ref.get();
        return a == null ? null : a.activity;
    }

    public static void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing())
                a.finish();
        }
        activities.clear();
    }

    public void loadHtSubs(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        Method m = htSubs.get(sub.toLowerCase(cul));
        return m != null && Modifier.isStatic(m.getModifiers());
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        Method m = htSubs.get(hook.toLowerCase(cul));
        if (m == null)
            return false;
        Object r = invoke(m, Modifier.isStatic(m.getModifiers()) ? null : target, args);
        return Boolean.TRUE.equals(r);
    }

    public void setActivityPaused(boolean value) {
        processBA().paused = value;
    }

    public boolean isActivityPaused() {
        return processBA().paused;
    }

    public void setLastException(Exception e) {
        processBA().lastException = e;
    }

    public Exception getLastException() {
        return processBA().lastException;
    }

    /**
     * The body is empty here; B4A's BA hands the result to the listener given to
     * startActivityForResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Wait For: the next matching event resumes rs in place of calling the sub. */
    public void waitFor(String event, ResumableSub rs, Object sender) {
        waiters.add(new Waiter(event.toLowerCase(cul), rs, sender));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Both flags are ignored here. B4A's BA skips the event while the activity is paused unless
     * allowDuringPause is true, and with throwErrorIfMissingSub it throws when no sub matches;
     * here a missing sub just gives null.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        String name = event.toLowerCase(cul);
        for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
            Waiter w = it.next();
            if (w.event.equals(name) && (w.sender == null || w.sender == sender)) {
                it.remove();
                resumeSub(w.rs, params);
                return null;
            }
        }
        Method m = htSubs.get(name);
        if (m == null || !Modifier.isStatic(m.getModifiers()))
            return null;
        return invoke(m, null, params);
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
    }

    public void resumeSub(ResumableSub rs, Object[] result) {
        try {
            rs.resume(this, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object invoke(Method m, Object target, Object[] params) {
        try {
            Object[] args = params == null ? new Object[0] : params;
            if (m.getParameterCount() != args.length)
                throw new RuntimeException("Sub " + m.getName() + " expects " + m.getParameterCount() + " arguments");
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            Log.e("B4A", "Error in sub " + m.getName(), c);
            if (c instanceof RuntimeException)
                throw (RuntimeException) c;
            if (c instanceof Error)
                throw (Error) c;
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String NumberToString(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value))
            return Long.toString((long) value);
        return Float.toString(value);
    }

    public static String NumberToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue())
                    return i;
            } else if (test != null && test.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                if (sb.length() > 1)
                    sb.append(", ");
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }
}
