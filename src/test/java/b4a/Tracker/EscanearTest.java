/*
 * Tests the scan path from objeto to escanear and back. scan pairs one Bluetooth device named
 * MIXER-BT, grants the camera, opens objeto, picks its Qr menu item and starts escanear from the
 * recorded intent. It then feeds the camera a flat grey preview frame and a frame holding a QR
 * code of the given text, and resumes objeto. The tests check what objeto saves and lists, using
 * ObjetoTest's helpers.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MenuItem;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

public class EscanearTest extends AppTestBase {
    /** objeto's Qr item opens the scanner, the camera sees the code of text, and objeto comes back. */
    static objeto scan(String text) throws Exception {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(d).setName("MIXER-BT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Queued before objeto starts, so the first list dialog it shows gets item 0.
        dialogs(pick(0));
        ActivityController<objeto> c = Robolectric.buildActivity(objeto.class).setup();
        idle(50);
        objeto o = c.get();
        MenuItem item = o._actoolbarlight1.getObject().getMenu().getItem(0);
        assertEquals("Qr", item.getTitle().toString());
        o._actoolbarlight1.getObject().getMenu().performIdentifierAction(item.getItemId(), 0);
        Intent next = shadowOf(o).getNextStartedActivity();
        assertEquals(escanear.class.getName(), next.getComponent().getClassName());
        // objeto is paused while escanear is in front and resumed once escanear finishes.
        c.pause();
        escanear e = Robolectric.buildActivity(escanear.class, next).setup().get();
        Camera cam = ReflectionHelpers.getField(e, "camera");
        Camera.Size s = cam.getParameters().getPreviewSize();
        // NV21-sized buffer: width*height luma bytes plus half as many chroma bytes, e.g. 640x480
        // gives 460800.
        byte[] frame = new byte[s.width * s.height * 3 / 2];
        // A uniform grey frame holds no code, so escanear must stay open.
        Arrays.fill(frame, (byte) 128);
        shadowOf(cam).invokePreviewCallback(frame.clone());
        assertFalse(e.isFinishing());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s.width, s.height);
        for (int y = 0; y < s.height; y++)
            for (int x = 0; x < s.width; x++)
                frame[y * s.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        shadowOf(cam).invokePreviewCallback(frame);
        // Decoding the code finishes escanear.
        assertTrue(e.isFinishing());
        c.resume();
        idle(10);
        return o;
    }

    @Test
    public void scannedMixerIsConnectedAndSaved() throws Exception {
        // Text is name;Bluetooth name;IP, and the saved row takes the paired device's address for
        // MIXER-BT.
        objeto o = scan("Mixer 1;MIXER-BT;127.0.0.1");
        waitUntil(() -> "Conexion guardada exitosamente".equals(lastToast()));
        assertEquals("1,Mixer 1,00:11:22:AA:BB:CC,127.0.0.1;", ObjetoTest.rows());
        assertEquals("1 | Mixer 1", ObjetoTest.item(o, 0));
    }

    @Test
    public void unknownDeviceIsReported() throws Exception {
        // OTRO-BT matches no paired device, so no row is saved.
        scan("Mixer 2;OTRO-BT;127.0.0.1");
        assertEquals("No se identifico ningun dispositivo mixertrack", dialogMessage(lastDialog()));
        assertEquals("", ObjetoTest.rows());
    }
}
