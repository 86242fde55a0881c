// Replacement of B4A's Common keywords, written from the calls in b4a.Tracker on Android's API:
// dialogs (modal and async), toasts, progress dialog, Sleep / Wait For, bitmaps, activities.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

@SuppressWarnings("deprecation")
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1;
    public static final File File = new File();
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    private static ProgressDialog progress;

    /**
     * The code and color arguments are ignored here, so everything goes to Log.i; B4A's LogColor
     * shows the color in the IDE log.
     */
    public static void LogImpl(String code, String message, int color) {
        BA.LogInfo(message);
    }

    /**
     * The format is ignored here, so every value goes through ObjectToString. In B4A a smart
     * string format such as "1.2" applies NumberFormat and "xml" escapes the text.
     */
    public static String SmartStringFormatter(String format, Object o) {
        return BA.ObjectToString(o);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static int DipToCurrent(int length) {
        return Math.round(length * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    private static int activitySize(BA ba, boolean width) {
        Activity a = ba.currentActivity();
        android.view.View root = a.getWindow().getDecorView();
        int size = width ? root.getWidth() : root.getHeight();
        if (size == 0) {
            android.util.DisplayMetrics dm = a.getResources().getDisplayMetrics();
            size = width ? dm.widthPixels : dm.heightPixels;
        }
        return size;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * activitySize(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * activitySize(ba, false));
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        return f.format(number);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset)
            throws UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        for (Object o : array)
            l.Add(o);
        return l;
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progress = new ProgressDialog(ba.currentActivity());
        progress.setMessage(text);
        progress.setCancelable(true);
        progress.show();
    }

    public static void ProgressDialogHide() {
        if (progress != null)
            progress.dismiss();
        progress = null;
    }

    public static void DoEvents() {
        Msgbox.loop(null, true);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
        BA.handler.postDelayed(() -> ba.resumeSub(rs, null), Math.max(0, milliseconds));
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        ba.processBA().waitFor(event, rs, sender);
    }

    public static void StartActivity(BA ba, Object activity) {
        Activity current = ba.currentActivity();
        Context c = current != null ? current : BA.applicationContext;
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(c, (Class<?>) activity);
        if (current == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /** Finishes every activity of the process and ends it. */
    public static void ExitApplication() {
        BA.finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ---- bitmaps

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth,
            int maxHeight) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeSample(dir, fileName, maxWidth, maxHeight);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
            boolean keepAspectRatio) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeResize(dir, fileName, width, height, keepAspectRatio);
        return b;
    }

    // ---- dialogs

    private static AlertDialog.Builder builder(BA ba, CharSequence message, CharSequence title, Bitmap icon) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity());
        if (message != null)
            b.setMessage(message);
        b.setTitle(title);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.currentActivity().getResources(), icon));
        return b;
    }

    /** Adds the dialog buttons that have a text. */
    public static void buttons(AlertDialog.Builder b, String positive, String cancel, String negative,
            DialogInterface.OnClickListener l) {
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, l);
    }

    private static int modal(AlertDialog.Builder b, final int[] answer) {
        final boolean[] done = {false};
        answer[0] = DialogResponse.CANCEL;
        AlertDialog d = b.create();
        Msgbox.showModal(d, done);
        return answer[0];
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        final int[] answer = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, message, title, icon);
        buttons(b, positive, cancel, negative, (d, which) -> answer[0] = which);
        b.setCancelable(false);
        return modal(b, answer);
    }

    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] answer = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, null, title, null);
        b.setSingleChoiceItems(items.toCharSequences(), checkedItem, (d, which) -> {
            answer[0] = which;
            d.dismiss();
        });
        return modal(b, answer);
    }

    private static Object async(final BA ba, AlertDialog.Builder b, final String event, boolean cancelable,
            final int[] answer) {
        b.setCancelable(cancelable);
        final AlertDialog d = b.create();
        d.setOnDismissListener(di -> ba.raiseEventFromUI(d, event, answer[0]));
        d.show();
        return d;
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        final int[] answer = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, message, title,
                icon == null || !icon.IsInitialized() ? null : icon.getObject());
        buttons(b, positive, cancel, negative, (d, which) -> answer[0] = which);
        return async(ba, b, "msgbox_result", cancelable, answer);
    }

    public static Object InputListAsync(List items, CharSequence title, int checkedItem, BA ba, boolean cancelable) {
        final int[] answer = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, null, title, null);
        b.setSingleChoiceItems(items.toCharSequences(), checkedItem, (d, which) -> {
            answer[0] = which;
            d.dismiss();
        });
        return async(ba, b, "inputlist_result", cancelable, answer);
    }
}
