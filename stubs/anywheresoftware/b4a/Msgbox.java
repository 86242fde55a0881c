// Replacement of B4A's Msgbox helper: modal dialogs. A modal call shows a real dialog and runs the
// main thread's message loop until the dialog is answered, then returns the answer.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static Dialog modal;

    /** Shows the dialog and returns once done[0] is set (by the dialog's listeners) or it is dismissed. */
    public static void showModal(Dialog dialog, final boolean[] done) {
        modal = dialog;
        dialog.setOnDismissListener(d -> done[0] = true);
        dialog.show();
        try {
            loop(done, false);
        } finally {
            modal = null;
        }
    }

    /** Runs the messages of the main queue; with onlyDue, only those already due, without blocking. */
    public static void loop(boolean[] done, boolean onlyDue) {
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            Field head = onlyDue ? MessageQueue.class.getDeclaredField("mMessages") : null;
            Field when = onlyDue ? Message.class.getDeclaredField("when") : null;
            if (onlyDue) {
                head.setAccessible(true);
                when.setAccessible(true);
            }
            for (int i = 0; done == null || !done[0]; i++) {
                if (onlyDue) {
                    Message h = (Message) head.get(queue);
                    if (h == null || h.getTarget() == null || (long) when.get(h) > SystemClock.uptimeMillis() || i > 100)
                        return;
                }
                Message msg = (Message) next.invoke(queue);
                if (msg == null)
                    return;
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void dismiss(boolean closeModal) {
        if (closeModal && modal != null) {
            isDismissing = true;
            modal.dismiss();
        }
    }
}
