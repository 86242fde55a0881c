// Replacement of the Dialogs library (agraham): InputDialog.Show is modal and returns the button pressed
// (DialogResponse); CustomLayoutDialog shows a panel and raises Dialog_Ready(panel) and Dialog_Result(result).
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    public final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    private String input = "", hint = "";
    private int hintColor, inputType = InputType.TYPE_CLASS_TEXT;
    private boolean passwordMode;

    public void setInput(String value) {
        input = value;
    }

    public String getInput() {
        return input;
    }

    public void setHint(String value) {
        hint = value;
    }

    public void setHintColor(int value) {
        hintColor = value;
    }

    public void setInputType(int value) {
        inputType = value;
    }

    public void setPasswordMode(boolean value) {
        passwordMode = value;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon) {
        final EditText edit = new EditText(ba.currentActivity());
        edit.setInputType(passwordMode ? inputType | InputType.TYPE_TEXT_VARIATION_PASSWORD : inputType);
        edit.setText(input);
        edit.setHint(hint);
        edit.setHintTextColor(hintColor);
        final int[] answer = {DialogResponse.CANCEL};
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message)
                .setView(edit);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.currentActivity().getResources(), icon));
        Common.buttons(b, positive, cancel, negative, (d, which) -> answer[0] = which);
        Msgbox.showModal(b.create(), new boolean[1]);
        input = edit.getText().toString();
        return answer[0];
    }

    public static class CustomLayoutDialog {
        private AlertDialog dialog;
        private int result = DialogResponse.CANCEL;

        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba,
                Bitmap icon, boolean cancelable) {
            final PanelWrapper panel = new PanelWrapper();
            panel.setObject(new BALayout(ba.currentActivity()));
            AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title)
                    .setView(panel.getObject()).setCancelable(cancelable);
            Common.buttons(b, positive, cancel, negative, (d, which) -> result = which);
            dialog = b.create();
            final AlertDialog d = dialog;
            d.setOnDismissListener(di -> ba.raiseEventFromUI(d, "dialog_result", result));
            d.show();
            ba.raiseEventFromUI(d, "dialog_ready", panel);
            return d;
        }

        public void SetSize(int width, int height) {
            dialog.getWindow().setLayout(width, height);
        }

        public void CloseDialog(BA ba, int result) {
            this.result = result;
            dialog.dismiss();
        }
    }
}
