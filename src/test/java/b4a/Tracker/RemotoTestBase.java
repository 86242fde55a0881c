package b4a.Tracker;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.android.internal.view.menu.MenuItemImpl;

import org.junit.After;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.Mixer;

/** remoto as objeto opens it, linked to the mixer stand-in (Wi-Fi) or to Robolectric's Bluetooth socket. */
public abstract class RemotoTestBase extends AppTestBase {
    /**
     * Must match remoto._dir_mac so that btSocket reaches the socket remoto connects with.
     */
    static final String MAC = "00:11:22:33:44:55";
    Mixer mixer;

    @After
    public void stopMixer() throws Exception {
        // Stopping after every test frees port 5500 for the next open.
        if (mixer != null)
            mixer.stop();
    }

    /** The launcher runs first (process globals, que_mostrar.ini, ala.wav); then objeto's choice opens remoto. */
    remoto open(String tipo) throws Exception {
        if (tipo.equals("wifi"))
            mixer = Mixer.start("127.0.0.1", 5500);
        // Enabled for both link types, so a Wi-Fi test can still switch to Bluetooth later.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        start(main.class);
        main._tipo = tipo;
        return reopen();
    }

    /** Opens remoto for the saved mixer and waits for its link. */
    remoto reopen() throws Exception {
        remoto._ip = "127.0.0.1";
        remoto._dir_mac = MAC;
        remoto._nom_mix = "Mixer 1";
        remoto r = start(remoto.class);
        // Both link types wait for this label, so open returns only once remoto reports a link.
        expect(() -> r._lblmix.getText().equals("Conectado a: Mixer 1"));
        return r;
    }

    /** Waits until cond holds, and fails if it never does. */
    static void expect(Cond cond) throws Exception {
        waitUntil(cond);
        // Re-checking cond turns a wait that ran out into an assertion failure.
        org.junit.Assert.assertTrue(cond.get());
    }

    /** The socket Robolectric's Bluetooth device hands out for the mixer. */
    static BluetoothSocket btSocket() throws Exception {
        // The random UUID does not change the socket returned; the helpers rely on it being the
        // one remoto uses until ShadowBluetoothDevice.reset.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** The mixer sends over Bluetooth. */
    static void btSend(String msg) throws Exception {
        shadowOf(btSocket()).getInputStreamFeeder().write(msg.getBytes(StandardCharsets.UTF_8));
    }

    /** What the app wrote to the Bluetooth socket so far. */
    static String btReceived() throws Exception {
        java.io.PipedInputStream in = shadowOf(btSocket()).getOutputStreamSink();
        // available() counts only bytes already written, so this does not block. It gives "" when
        // nothing was sent and drains what it reads, so later calls see only newer bytes.
        byte[] b = new byte[in.available()];
        in.read(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** The next command the mixer receives, running the main thread meanwhile (null after ~1 s). */
    String reply() throws Exception {
        // Makes 50 tries of 20 ms, idling the main looper between them so that work the app posted
        // can send its reply.
        for (int i = 0; i < 50; i++) {
            String s = mixer.next(20);
            if (s != null)
                return s;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /** Waits until the mixer's message is queued on the main thread, so that a modal answer is posted after it. */
    static void awaitQueued() throws InterruptedException {
        // Polls for up to 3 s (300 × 10 ms) and returns without failing if nothing gets queued.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(10);
    }

    /** Clicks the button bar's button with the given id (1 VOLVER, 2 TARA, 3 IGNORAR, 4 PAUSA, 5 GUARDAR, 6 SUGERIDO). */
    static void bar(remoto r, int id) {
        r._pnlab.getObject().findViewById(id).performClick();
        // Runs what the click posted to the main thread.
        idle(10);
    }

    /** Opens the options menu as the menu key does and clicks item i (0 Conectar, 1 Desconectar, 2 Salir). */
    static void menu(remoto r, int i) {
        // Opening the menu first creates its items, and invoke then runs the item as a selection
        // would.
        r.openOptionsMenu();
        ((MenuItemImpl) shadowOf(r).getOptionsMenu().getItem(i)).invoke();
    }
}
