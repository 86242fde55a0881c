package b4a.Tracker;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import standin.Mixer;

public class ObjetoTest extends AppTestBase {
    /** Puts the shipped database in place with the given rows, as objeto finds it on start. */
    static void seed(String... sql) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        java.io.File f = new java.io.File(c.getFilesDir(), "base.sql");
        try (InputStream in = c.getAssets().open("base.sql")) {
            // Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException if base.sql is
            // already there, so seed can run only once per test and must run before objeto starts.
            Files.copy(in, f.toPath());
        }
        // OPEN_READWRITE does not create the file, which the copy above guarantees; the handle is
        // closed before objeto opens the same file.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(f.toString(), null, SQLiteDatabase.OPEN_READWRITE)) {
            for (String s : sql)
                db.execSQL(s);
        }
    }

    static objeto startAnonimo() {
        // Item 0 of the start-up choice avoids the password path that item 1 leads to in the first
        // two tests, so no login dialog follows.
        dialogs(pick(0));
        return start(objeto.class);
    }

    static String rows() {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = objeto._cn.ExecQuery("SELECT Id, Nombre, Mac, Ip FROM Conexiones ORDER BY Id")) {
            while (c.moveToNext())
                sb.append(c.getString(0)).append(',').append(c.getString(1)).append(',').append(c.getString(2))
                        .append(',').append(c.getString(3)).append(';');
        }
        return sb.toString();
    }

    static String item(objeto a, int i) {
        // The tests expect the item's text as "Id | Nombre", e.g. "2 | Nuevo".
        return String.valueOf(a._listcon.getObject().getAdapter().getItem(i));
    }

    @Test
    public void listsConnectionsAndLogsOperatorIn() throws Exception {
        // Id 2 is inserted before Id 1, so the expected order 1, 2 shows the list is sorted by Id
        // and not by insertion.
        seed("INSERT INTO Conexiones (Id, Nombre, Mac, Ip) VALUES (2, 'B', '', '10.0.0.2')",
                "INSERT INTO Conexiones (Id, Nombre, Mac, Ip) VALUES (1, 'A', '', '10.0.0.1')",
                "INSERT INTO Operarios (Id, Nick, Pass) VALUES (7, 'Juan', 'clave')");
        // Item 1 leads to the password prompt, and typing Juan's Pass and confirming logs in
        // operator 7.
        dialogs(pick(1), type("clave", BUTTON_POSITIVE));
        objeto a = start(objeto.class);
        assertEquals(2, a._listcon.getObject().getAdapter().getCount());
        assertEquals("1 | A", item(a, 0));
        assertEquals("2 | B", item(a, 1));
        assertEquals("Bienvenido Juan", lastToast());
        assertEquals("Seleccion de Mixer - Operario: Juan", a._actoolbarlight1.getObject().getSubtitle());
        assertEquals(7, objeto._operario);
    }

    @Test
    public void wrongPasswordFallsBackToAnonimo() throws Exception {
        seed("INSERT INTO Operarios (Id, Nick, Pass) VALUES (7, 'Juan', 'clave')");
        dialogs(pick(1), type("otra", BUTTON_POSITIVE));
        objeto a = start(objeto.class);
        assertEquals("Los datos proporcionados no son validos", dialogMessage(lastDialog()));
        assertEquals("Seleccion de Mixer - Operario: Anonimo", a._actoolbarlight1.getObject().getSubtitle());
        assertEquals(0, objeto._operario);
    }

    @Test
    public void itemClickStartsRemotoWithThatRow() throws Exception {
        seed("INSERT INTO Conexiones (Nombre, Mac, Ip) VALUES ('A', '00:11:22:33:44:55', '10.0.0.1')",
                "INSERT INTO Conexiones (Nombre, Mac, Ip) VALUES ('B', '66:77:88:99:AA:BB', '10.0.0.2')");
        objeto a = startAnonimo();
        // Position 1 with id 1 is the second row, B, and its name, MAC and IP must land in
        // remoto's static fields.
        a._listcon.getObject().performItemClick(null, 1, 1);
        assertEquals(remoto.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("B", remoto._nom_mix);
        assertEquals("66:77:88:99:AA:BB", remoto._dir_mac);
        assertEquals("10.0.0.2", remoto._ip);
    }

    @Test
    public void longClickEditsAndDeletesRow() throws Exception {
        // No Id is given, so the table numbers the rows 1 and 2, as the expected rows() string
        // shows.
        seed("INSERT INTO Conexiones (Nombre, Mac, Ip) VALUES ('A', 'M1', 'I1')",
                "INSERT INTO Conexiones (Nombre, Mac, Ip) VALUES ('B', 'M2', 'I2')");
        objeto a = startAnonimo();
        ListView lv = a._listcon.getObject();
        // Menu items 1, 2 and 3 edit Nombre, Mac and Ip in turn. Each pass queues a choice plus a
        // typed value and then long-clicks position 1, so only row 2 changes.
        String[][] edits = {{"1", "Nuevo"}, {"2", "M9"}, {"3", "I9"}};
        for (String[] e : edits) {
            dialogs(pick(Integer.parseInt(e[0])), type(e[1], BUTTON_POSITIVE));
            lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        }
        assertEquals("1,A,M1,I1;2,Nuevo,M9,I9;", rows());
        assertEquals("2 | Nuevo", item(a, 1));
        // Item 4 of the long-click menu deletes; at position 0 it removes row 1 from both the
        // table and the adapter.
        dialogs(pick(4));
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals("2,Nuevo,M9,I9;", rows());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void newBluetoothConnectionFromPairedDevice() throws Exception {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(d).setName("MIXER-BT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
        objeto a = startAnonimo();
        // The answers, in order, are the link type (0), the only paired device (0), the name and
        // the IP. The saved Mac comes from the device and is never typed.
        dialogs(pick(0), pick(0), type("Mixer A", BUTTON_POSITIVE), type("10.0.0.5", BUTTON_POSITIVE));
        a._cmdnueva.getObject().performClick();
        // Saving ends after performClick returns, so the test waits for the success toast before
        // reading the table.
        waitUntil(() -> "Conexion guardada exitosamente".equals(lastToast()));
        assertEquals("1,Mixer A,00:11:22:AA:BB:CC,10.0.0.5;", rows());
        assertEquals("1 | Mixer A", item(a, 0));
    }

    @Test
    public void discoveryAfterASecondVisitFindsEachDeviceOnce() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A first objeto is started and finished before the second one. A single ACTION_FOUND
        // broadcast must then add exactly one entry, not one per visit.
        startAnonimo().finish();
        objeto a = startAnonimo();
        // Item 2 starts discovery on the enabled adapter instead of listing paired devices.
        dialogs(pick(2));
        a._cmdnueva.getObject().performClick();
        waitUntil(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice d = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(d).setName("MIXER-BT");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        // Lets the main looper deliver the broadcast to its receivers.
        idle(10);
        assertEquals(1, a._founddevices.getSize());
    }

    @Test
    public void newWifiConnectionToMixer() throws Exception {
        Mixer mixer = Mixer.start("127.0.0.2", 5500);
        try {
            objeto a = startAnonimo();
            // For Wi-Fi the IP is asked before the name, the reverse of the Bluetooth order.
            dialogs(pick(1), type("127.0.0.2", BUTTON_POSITIVE), type("Mixer W", BUTTON_POSITIVE));
            a._cmdnueva.getObject().performClick();
            waitUntil(() -> "Conexion WIfI guardada exitosamente".equals(lastToast()));
            assertTrue(mixer.waitForClient(1000));
            assertEquals("1,Mixer W,,127.0.0.2;", rows());
            assertEquals(1, a._listcon.getObject().getAdapter().getCount());
        } finally {
            // Stopping in finally frees port 5500 even when an assertion fails.
            mixer.stop();
        }
    }

    @Test
    public void failedConnectionShowsError() throws Exception {
        objeto a = startAnonimo();
        dialogs(pick(1), type("127.0.0.2", BUTTON_POSITIVE), type("Mixer W", BUTTON_POSITIVE));
        a._cmdnueva.getObject().performClick();
        waitUntil(() -> "Error de Conexion".equals(String.valueOf(shadowOf(lastDialog()).getTitle())));
        assertTrue(dialogMessage(lastDialog()).contains("refused"));
        assertEquals("", rows());
    }
}
