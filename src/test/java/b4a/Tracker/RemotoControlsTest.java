/*
 * Exercises remoto's controls once RemotoTestBase.open has linked it: bar buttons, undo, the
 * weight font size, the connect button, the sensitivity slider and the options menu. Wi-Fi
 * commands are read line by line from the Mixer server, and Bluetooth ones from the bytes left in
 * the shadow socket. Every read consumes what it returns, so the reads must follow the order of
 * the clicks.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

/** remoto's button bar, undo, weight size, connect button, sensitivity and menu. */
public class RemotoControlsTest extends RemotoTestBase {
    /** The layout's PAUSA button (cmdini binds its click only). */
    static View cmdini(remoto r) {
        // Looks only at the direct children of _cmdmas's parent and matches by text, so it returns
        // null if the button moves or is relabelled.
        ViewGroup g = (ViewGroup) r._cmdmas.getObject().getParent();
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof Button && ((Button) g.getChildAt(i)).getText().toString().equals("PAUSA"))
                return g.getChildAt(i);
        return null;
    }

    @Test
    public void commandsAreSentToTheMixer() throws Exception {
        remoto r = open("wifi");
        String[] sent = {"TARA", "SIGUIENTE", "PAUSA", "SALTO", "SUGERIDO"};
        // Ids 2 to 6 map to sent[id - 2]. The commands differ from the labels for 3 (IGNORAR sends
        // SIGUIENTE) and 5 (GUARDAR sends SALTO), and each Wi-Fi command ends with a newline.
        for (int id = 2; id <= 6; id++) {
            bar(r, id);
            assertEquals(sent[id - 2] + "\n", mixer.next(1000));
        }
        r._scrollsen.getObject().setProgress(4);
        assertEquals("SENSIBILIDAD:4,\n", mixer.next(1000));
        // A progress of 0 goes out as sensitivity 1.
        r._scrollsen.getObject().setProgress(0);
        assertEquals("SENSIBILIDAD:1,\n", mixer.next(1000));
        // Button 1 closes the activity and leaves DESCONECTADO on the weight label.
        bar(r, 1);
        assertTrue(r.isFinishing());
        assertEquals("DESCONECTADO", r._lblpeso.getText());
    }

    @Test
    public void confirmationAsksFirstWithPregunta() throws Exception {
        remoto r = open("wifi");
        // With _preguntar at 1, GUARDAR asks first: NEGATIVE must send nothing within 300 ms, and
        // POSITIVE sends SALTO.
        main._preguntar = 1;
        bar(r, 5);
        assertEquals("Esta seguro de querer presionar el boton GRABA", dialogMessage(lastDialog()));
        lastDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertNull(mixer.next(300));
        bar(r, 5);
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("SALTO\n", mixer.next(1000));
    }

    @Test
    public void undoRevertsOrHidesAfterFourSeconds() throws Exception {
        remoto r = open("wifi");
        bar(r, 5);
        // Reading SALTO here leaves DESHACER as the next line the mixer returns.
        mixer.next(1000);
        assertTrue(r._btnundo.getVisible());
        r._btnundo.getObject().performClick();
        assertEquals("DESHACER\n", mixer.next(1000));
        assertEquals("Acción revertida", lastToast());
        assertFalse(r._btnundo.getVisible());
        bar(r, 3);
        // The undo button must still show at 3.9 s and be gone by 4.1 s, which pins its timeout
        // near four seconds.
        idle(3900);
        assertTrue(r._btnundo.getVisible());
        idle(200);
        assertFalse(r._btnundo.getVisible());
    }

    @Test
    public void weightSizeIsKeptAndMaximized() throws Exception {
        remoto r = open("wifi");
        File ini = new File(r.getFilesDir(), "que_mostrar.ini");
        int top = r._lblpeso.getTop();
        assertEquals(Typeface.createFromAsset(r.getAssets(), "fontawesome-webfont.ttf"),
                r._cmdmax.getObject().getTypeface());
        // cmdmas sets the normal-layout size to 65 and writes MIN=65 to que_mostrar.ini.
        r._cmdmas.getObject().performClick();
        assertEquals(65, r._lblpeso.getTextSize(), 0.01);
        assertTrue(Files.readAllLines(ini.toPath()).contains("MIN=65"));
        r._cmdmax.getObject().performClick();
        // Maximized, the weight label starts at the top, spans the activity's width and hides the
        // connect button.
        assertEquals(0, r._lblpeso.getTop());
        assertEquals(r._activity.getWidth(), r._lblpeso.getWidth());
        assertFalse(r._cmdvoy.getVisible());
        // Pressed while maximized, cmdmenos writes MAX=60 and keeps MIN=65 in the file.
        r._cmdmenos.getObject().performClick();
        assertTrue(Files.readAllLines(ini.toPath()).containsAll(java.util.List.of("MIN=65", "MAX=60")));
        r._cmdmax.getObject().performClick();
        assertEquals(0, r._lblpeso.getTop());
        r._cmdmax.getObject().performClick();
        // Restoring puts the label back at its first top and at the MIN size, 65.
        assertEquals(top, r._lblpeso.getTop());
        assertEquals(65, r._lblpeso.getTextSize(), 0.01);
        bar(r, 1);
        // A new remoto reads MIN=65 back from que_mostrar.ini.
        assertEquals(65, reopen()._lblpeso.getTextSize(), 0.01);
    }

    @Test
    public void connectButtonDisconnectsAndReconnects() throws Exception {
        remoto r = open("bluetooth");
        btSend(RemotoTest.FRAME);
        expect(() -> r._lblpeso.getText().equals("250"));
        // The connect button drops the link: the label keeps the last weight in doubled single
        // quotes, and CERRAR goes out with no trailing newline over Bluetooth.
        r._cmdvoy.getObject().performClick();
        assertEquals("''250''", r._lblpeso.getText());
        assertEquals("CERRAR", btReceived());
        assertFalse(remoto._connected);
        ShadowBluetoothDevice.reset(); // the new connection gets a new socket
        r._cmdvoy.getObject().performClick();
        expect(() -> remoto._connected);
        // The 300G frame proves that data now arrives on the new socket.
        btSend("MAIZ;1000Kg;300G;SOJA;20%;Ronda 1;");
        expect(() -> r._lblpeso.getText().equals("300"));
        cmdini(r).performClick();
        // btReceived reads the new socket, so it holds only PAUSA and not the earlier CERRAR.
        assertEquals("PAUSA\n", btReceived());
    }

    @Test
    public void menuConnectsDisconnectsAndExits() throws Exception {
        remoto r = open("wifi");
        // Menu item 1 sends CERRAR on the Wi-Fi link and marks the label DESCONECTADO.
        menu(r, 1);
        idle(10);
        assertEquals("CERRAR", mixer.next(1000));
        assertEquals("DESCONECTADO", r._lblpeso.getText());
        menu(r, 0);
        // Conectar with item 1 and a typed host reconnects over Wi-Fi, this time to localhost.
        dialogs(pick(1), type("localhost", DialogInterface.BUTTON_POSITIVE));
        idle(10);
        expect(() -> remoto._astreams.IsInitialized());
        assertEquals("localhost", remoto._ip);
        mixer.send(RemotoTest.FRAME);
        expect(() -> r._lblpeso.getText().equals("250"));
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(d).setName("Mixer BT");
        // With a paired device present, Conectar with items 0 and 0 switches the link to
        // Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(d));
        menu(r, 0);
        dialogs(pick(0), pick(0));
        idle(10);
        expect(() -> remoto._connected);
        menu(r, 2);
        idle(10);
        assertTrue(r.isFinishing());
        assertEquals("CERRAR", btReceived());
    }

    @Test
    public void withNoLinkNothingIsSentAndNothingFails() throws Exception {
        // The socket is closed before remoto starts, so its connect fails with the socket's own
        // message, which the test then dismisses.
        btSocket().close(); // the mixer's Bluetooth does not answer
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        start(main.class);
        main._tipo = "bluetooth";
        remoto._dir_mac = MAC;
        remoto r = start(remoto.class);
        waitUntil(() -> lastDialog() != null);
        assertEquals("socket closed", dialogMessage(lastDialog()));
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no link, none of the bar buttons, undo, PAUSA or the slider writes anything, and
        // undo never appears.
        for (int id = 2; id <= 6; id++)
            bar(r, id);
        assertFalse(r._btnundo.getVisible());
        r._btnundo.getObject().performClick();
        cmdini(r).performClick();
        r._scrollsen.getObject().setProgress(3);
        assertEquals("", btReceived());
    }
}
