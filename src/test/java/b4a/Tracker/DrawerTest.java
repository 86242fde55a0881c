/*
 * Tests the four items of main's navigation drawer against a Webservice on port 8081 seeded with
 * clientes, Operarios, usuarios and Tablets rows for client 7, plus one operator for client 8.
 * startWithAccount starts an active device whose local Us_Remoto row points at that server with
 * the given mtweb flag, then waits for the no-connection toast. item opens the drawer and clicks a
 * position. rows reads local tables back as pipe-joined strings for comparison.
 */
package b4a.Tracker;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.Webservice;

/** The drawer items of the main screen, against the customer's server at a typed address. */
public class DrawerTest extends AppTestBase {
    private static final String SERVER = "http://127.0.0.1:8081/nremoto.php";
    private Webservice customer;

    @Before
    public void customerServer() throws Exception {
        customer = Webservice.start(8081);
        // Client 7 with password secret is what the account dialogs must match.
        customer.run("INSERT INTO clientes VALUES (7, 'secret', '', 0)");
        // The client-8 operator must not arrive, so only the two rows for client 7 are expected
        // locally.
        customer.run("INSERT INTO Operarios VALUES (7, 1, 'juan', 'j1'), (7, 2, 'pedro', ''), (8, 3, 'otro', 'x')");
        customer.run("INSERT INTO usuarios VALUES (5, 'web', 'w5', 1), (6, 'admin', 'a6', 0)");
        // Only tablet 11 has a Mac; mixersAreReceivedOnlyOutsideTheWebPlatform expects just that
        // row locally.
        customer.run("INSERT INTO Tablets VALUES (7, 11, 'Mixer 1', 'AA:BB', '127.0.0.1'), (7, 12, 'Sin mac', '', '10.0.0.9')");
    }

    @After
    public void stop() throws Exception {
        if (customer != null)
            customer.stop();
    }

    private static main startWithAccount(int mtweb) throws Exception {
        // The fourth value is the mtweb flag; the last two start the settings read by
        // moreOptionsToggleTheSettings at 0.
        main a = MainScreenTest.startActive("INSERT INTO Us_Remoto VALUES ('" + SERVER + "', '7', 'secret', " + mtweb
                + ", 0, 0)");
        // Waiting for this toast lets start-up finish before any drawer click.
        waitUntil(() -> "Sin Conexion a Internet".equals(lastToast()));
        return a;
    }

    private static void item(main a, int position) throws Exception {
        // The drawer is opened before the click; the tests check that handling the item closes it.
        a._drawer._setleftopen(true);
        a._listview1.getObject().performItemClick(null, position, position);
        idle(10);
    }

    private static List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        // The cursor is closed by try-with-resources; getString reads every column, so numbers
        // compare as text.
        try (Cursor c = main._cn.ExecQuery(sql)) {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++)
                    sb.append(i > 0 ? "|" : "").append(c.getString(i));
                out.add(sb.toString());
            }
        }
        return out;
    }

    @Test
    public void cloudAccountIsSavedAndValidated() throws Exception {
        main a = startWithAccount(0);
        // The four answers fill client id, password, server address and a list choice; choice 1 is
        // saved as mtweb 1.
        dialogs(type("7", BUTTON_POSITIVE), type("secret", BUTTON_POSITIVE), type(SERVER, BUTTON_POSITIVE), pick(1));
        item(a, 0);
        waitUntil(() -> "Datos validados corectamente".equals(dialogMessage(lastDialog())));
        assertEquals("Datos validados corectamente", dialogMessage(lastDialog()));
        assertEquals(List.of(SERVER + "|7|secret|1"), rows("SELECT Nombre, id, pass, mtweb FROM Us_Remoto"));
        assertFalse(a._drawer._getleftopen());
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        main a = startWithAccount(0);
        dialogs(type("7", BUTTON_POSITIVE), type("nope", BUTTON_POSITIVE), type(SERVER, BUTTON_POSITIVE), pick(0));
        item(a, 0);
        waitUntil(() -> "El cliente y/o password no son correctos".equals(dialogMessage(lastDialog())));
        assertEquals("El cliente y/o password no son correctos", dialogMessage(lastDialog()));
    }

    @Test
    public void cancelOrNoServerSavesNothing() throws Exception {
        main a = startWithAccount(0);
        // Cancelling the second dialog ends the flow with a toast and saves nothing.
        dialogs(type("9", BUTTON_POSITIVE), type("", BUTTON_NEGATIVE));
        item(a, 0);
        waitUntil(() -> "No se completo la operacion".equals(lastToast()));
        assertEquals("No se completo la operacion", lastToast());
        // An empty server address is refused; afterwards the original row is unchanged.
        dialogs(type("9", BUTTON_POSITIVE), type("x", BUTTON_POSITIVE), type("", BUTTON_POSITIVE), pick(0));
        item(a, 0);
        waitUntil(() -> lastToast().startsWith("Falta"));
        assertEquals("Falta la direccion del servidor para conectarse", lastToast());
        assertEquals(List.of(SERVER + "|7|secret|0"), rows("SELECT Nombre, id, pass, mtweb FROM Us_Remoto"));
    }

    @Test
    public void operatorsAreReceived() throws Exception {
        main a = startWithAccount(0);
        a._drawer._setleftopen(true);
        a._listview1.getObject().performItemClick(null, 1, 1);
        // The waiting panel is visible right after the click, before any idling, and hides once
        // the reply is handled.
        assertTrue(a._frespere.getVisible());
        waitUntil(() -> !a._frespere.getVisible());
        // Only client 7's operators are stored, as Id|Nick|Pass.
        assertEquals(List.of("1|juan|j1", "2|pedro|"), rows("SELECT * FROM Operarios"));
        assertFalse(a._drawer._getleftopen());
    }

    @Test
    public void webPlatformUsersAreReceivedAsOperators() throws Exception {
        main a = startWithAccount(1);
        View oldList = a._listview1.getObject();
        item(a, 1);
        // Completion shows as the list view being replaced by a new object.
        waitUntil(() -> a._listview1.getObject() != oldList);
        // With mtweb 1, usuarios arrive as operators: web, whose last column is 1, is stored, and
        // admin, with 0, is not.
        assertEquals(List.of("5|web|w5"), rows("SELECT * FROM Operarios"));
        View rebuilt = a._listview1.getObject();
        item(a, 1);
        waitUntil(() -> a._listview1.getObject() != rebuilt);
        // After a second receive the rebuilt list still holds four items.
        assertEquals(4, a._listview1.getObject().getCount());
    }

    @Test
    public void mixersAreReceivedOnlyOutsideTheWebPlatform() throws Exception {
        main a = startWithAccount(0);
        item(a, 2);
        waitUntil(() -> !a._frespere.getVisible());
        // The row with the empty Mac is left out; id_tablet keeps the server's 11.
        assertEquals(List.of("Mixer 1|AA:BB|127.0.0.1|11"), rows("SELECT Nombre, Mac, Ip, id_tablet FROM Conexiones"));
        // Setting the static flag directly changes mtweb without saving a new account.
        main._mtweb = 1;
        item(a, 2);
        assertEquals("Esta opcion no esta disponible para mixertrackweb", lastToast());
    }

    @Test
    public void moreOptionsToggleTheSettings() throws Exception {
        main a = startWithAccount(0);
        // Queued before the click, so the options list gets item 0 picked.
        pickNext(0);
        item(a, 3);
        // Picking item 0 set pregunta to 1.
        assertEquals(List.of("1|0"), rows("SELECT pregunta, no_corta FROM Us_Remoto"));
        dialogs(d -> {
            assertEquals("no mostrar mensaje de confirmacion al presionar un boton",
                    d.getListView().getItemAtPosition(0).toString());
            // Item 1 of the same list sets no_corta to 1 and leaves pregunta at 1.
            d.getListView().performItemClick(null, 1, 1);
        });
        item(a, 3);
        assertEquals(List.of("1|1"), rows("SELECT pregunta, no_corta FROM Us_Remoto"));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        main a = startWithAccount(0);
        // The server stops after start-up, so the next request cannot connect.
        customer.stop();
        customer = null;
        item(a, 1);
        waitUntil(() -> String.valueOf(dialogMessage(lastDialog())).startsWith("No se pudo establecer conexion"));
        assertTrue(dialogMessage(lastDialog()).startsWith("No se pudo establecer conexion con el webservice"));
    }
}
