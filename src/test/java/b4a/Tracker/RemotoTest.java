/*
 * Checks how remoto handles its link and what the mixer sends it. That covers data frames spread
 * over the labels and bar, questions answered back on the link, trip lists, CERRAR, link loss and
 * single-word messages. Each test opens remoto through RemotoTestBase.open and then plays the
 * mixer's side with mixer.send or btSend.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** remoto's link, data frames and the mixer's messages. */
public class RemotoTest extends RemotoTestBase {
    /**
     * The fields are split on ';'. The trailing G of the third field is dropped on _lblpeso, and
     * fields four and five are joined with a space on _sigali.
     */
    static final String FRAME = "MAIZ;1000Kg;250G;SOJA;20%;Ronda 1;";

    static void assertFrame(remoto r) {
        assertEquals("MAIZ", r._lblalim.getText());
        assertEquals("1000Kg", r._lblcant.getText());
        assertEquals("250", r._lblpeso.getText());
        assertEquals("SOJA 20%", r._sigali.getText());
        assertEquals("Ronda 1", r._label4.getText());
        assertEquals(75, r._bar.getProgress());
    }

    @Test
    public void wifiConnectsAndShowsDataFrame() throws Exception {
        remoto r = open("wifi");
        assertTrue(ShadowToast.showedToast("CONECTANDO via Wi-Fi..."));
        mixer.send(FRAME);
        waitUntil(() -> r._lblalim.getText().equals("MAIZ"));
        assertFrame(r);
    }

    @Test
    public void bluetoothConnectsAndShowsDataFrame() throws Exception {
        remoto r = open("bluetooth");
        assertTrue(ShadowToast.showedToast("CONECTANDO via Bluetooth..."));
        // The shadow Bluetooth socket connects at once, so the success toast is already the last
        // one when open returns.
        assertEquals("Conectado Correctamente via Bluetooth", lastToast());
        btSend(FRAME);
        waitUntil(() -> r._lblalim.getText().equals("MAIZ"));
        assertFrame(r);
    }

    @Test
    public void emptyAddressGivesToastAndNoLink() throws Exception {
        start(main.class);
        main._tipo = "wifi";
        // An empty IP stops remoto before any stream is opened.
        remoto._ip = "";
        remoto r = start(remoto.class);
        assertEquals("No se pudo conectarpor que no existe la direccion Wi-Fi", lastToast());
        assertFalse(remoto._astreams.IsInitialized());
        assertEquals("Sin conexion", r._lblmix.getText());
    }

    @Test
    public void questionsAreAnswered() throws Exception {
        open("wifi");
        // BUTTON_POSITIVE and BUTTON_NEGATIVE are -1 and -2, so the mixer gets RESPUESTA:-1 and
        // then RESPUESTA:-2.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            mixer.send("PREGUNTA:Descargar ahora?");
            // Waiting here makes the answer get posted after the question is handled, not before.
            awaitQueued();
            answerNext(button);
            assertEquals("RESPUESTA:" + button, reply());
            assertEquals("Descargar ahora?", dialogMessage(lastDialog()));
        }
        mixer.send("PREGUNTAKG:Total a cargar");
        awaitQueued();
        typeNext("1500", DialogInterface.BUTTON_POSITIVE);
        assertEquals("RESPUESTAKG:1500", reply());
        mixer.send("PREGUNTAKG:Total a cargar");
        awaitQueued();
        // Cancelling the total prompt ends in a toast; no RESPUESTAKG reply is read.
        typeNext("", DialogInterface.BUTTON_NEGATIVE);
        idle(10);
        assertEquals("No se puede iniciar la carga si no proporciona el total a cargar", lastToast());
    }

    @Test
    public void tripIsChosenFromTheList() throws Exception {
        remoto r = open("wifi");
        // VIAJES opens a list and each VIAJES:<name> adds one entry, so _lvia holds two trips
        // before VIAJES:FIN offers them.
        for (String m : new String[] {"VIAJES", "VIAJES:Viaje A", "VIAJES:Viaje B"})
            mixer.send(m);
        expect(() -> r._lvia.IsInitialized() && r._lvia.getSize() == 2);
        mixer.send("VIAJES:FIN");
        awaitQueued();
        pickNext(1);
        // The reply carries the picked index and the trip name, here 1 and Viaje B.
        assertEquals("SELECCIONO:1:Viaje B", reply());
        String busy = "No puede seleccionar un viaje con otro en curso, primero presione el boton ''STOP''";
        mixer.send("VIAJES:NO");
        expect(() -> busy.equals(dialogMessage(lastDialog())));
        assertTrue(lastDialog().isShowing());
    }

    @Test
    public void cerrarReconnectsWithNoCortaElseCloses() throws Exception {
        remoto r = open("wifi");
        // With _no_corta at 1, CERRAR on the Wi-Fi link is followed by a Bluetooth link to MAC
        // instead of closing. With 0, CERRAR closes the activity.
        main._no_corta = 1;
        mixer.send("CERRAR");
        expect(() -> remoto._connected);
        assertEquals("Conectado Correctamente via Bluetooth", lastToast());
        assertFalse(r.isFinishing());
        main._no_corta = 0;
        btSend("CERRAR");
        expect(r::isFinishing);
        assertEquals("DESCONECTADO", r._lblpeso.getText());
        assertEquals("CARGA FINALIZADA", lastToast());
    }

    @Test
    public void linkLostShowsDesconectado() throws Exception {
        remoto r = open("wifi");
        mixer.send(FRAME);
        expect(() -> r._lblpeso.getText().equals("250"));
        // Closing the mixer's side uninitializes the streams and shows DESCONECTADO.
        mixer.hangUp();
        expect(() -> r._lblpeso.getText().equals("DESCONECTADO"));
        assertEquals("MixerTrack Desconectado", lastToast());
        assertFalse(remoto._astreams.IsInitialized());
    }

    @Test
    public void otherMessagesShowAndAct() throws Exception {
        remoto r = open("wifi");
        mixer.send("OPERARIO");
        // With no login in this setup, OPERARIO gets OPERARIO:0 back.
        assertEquals("OPERARIO:0", reply());
        mixer.send("MENSAJE:Cargue MAIZ");
        expect(() -> lastDialog() != null && "Cargue MAIZ".equals(dialogMessage(lastDialog())));
        mixer.send("ESPERE");
        expect(() -> "Espere por favor recibiendo datos".equals(lastToast()));
        mixer.send("RECONECTANDO");
        expect(() -> r._lblpeso.getText().equals("RECONECTANDO"));
        mixer.send("PITIDO");
        expect(() -> main._playid1 > 0);
        mixer.send("Estabilizar");
        // Estabilizar shows a panel counting down from 9, and it is hidden after 9.1 s.
        expect(() -> r._panelg.getVisible());
        assertEquals("9", r._lblcont.getText());
        idle(9100);
        assertFalse(r._panelg.getVisible());
        String alert = "¡NO SE PERMITE GUARDAR EL SUGERIDO!, SE GUARDARÁ LO REAL CARGADO";
        mixer.send("NOSUGERIDO");
        // The NOSUGERIDO alert is found in the window's view tree, and it must be gone within 3.6
        // s.
        expect(() -> texts(r.getWindow().getDecorView()).contains(alert));
        idle(3600);
        assertFalse(texts(r.getWindow().getDecorView()).contains(alert));
        mixer.send("NO_ID");
        expect(r::isFinishing);
        assertTrue(lastToast().startsWith("ESTE VISOR REMOTO NO ESTA ACTIVADO"));
    }
}
