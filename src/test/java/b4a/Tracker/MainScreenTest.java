/*
 * Tests main's screen once the local Empresa row is active: title, buttons and the four-item
 * drawer, the Novedades message shown once per version through config.dat, the hamburger and salir
 * menu, the Bluetooth and Wi-Fi buttons that open objeto with main._tipo set, and the start-up
 * licence check against a Webservice on port 80. startActive queues a positive answer for the
 * Novedades dialog before starting main.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.Webservice;

/** The main screen of a device whose local Empresa row is active, and its licence re-check. */
public class MainScreenTest extends AppTestBase {
    /** Starts main on an active device, answering the "Novedades" message of a first start. */
    static main startActive(String... local) throws Exception {
        // Queued before the start, so the watcher skips any earlier dialog and presses the
        // positive button on the next one.
        answerNext(DialogInterface.BUTTON_POSITIVE);
        return FirstStartTest.startWithEmpresa("1", local);
    }

    static Toolbar toolbar(main a) {
        return a._actoolbarlight1.getObject();
    }

    @Test
    public void mainScreenComesUpAndStaysWithoutConnection() throws Exception {
        main a = startActive();
        // No server runs on port 80 in this test, so start-up reports no connection and the screen
        // stays open.
        waitUntil(() -> "Sin Conexion a Internet".equals(lastToast()));
        assertEquals("Sin Conexion a Internet", lastToast());
        assertEquals("Mixer Track Remoto - ", toolbar(a).getTitle().toString());
        assertEquals("Version: 120", toolbar(a).getSubtitle().toString());
        List<String> texts = texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("BLUETOOTH") && texts.contains("WI-FI"));
        ListView drawer = a._listview1.getObject();
        assertEquals(4, drawer.getCount());
        assertEquals("Cuenta en la Nube", drawer.getItemAtPosition(0).toString());
        assertEquals("Mas Opciones", drawer.getItemAtPosition(3).toString());
        a._drawer._setleftopen(true);
        idle(100);
        // The first row's second child holds the text lines; a nonzero height shows the row was
        // laid out once the drawer opened and 100 ms passed.
        View firstLine = ((ViewGroup) ((ViewGroup) drawer.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertTrue(firstLine.getHeight() > 0);
        assertEquals("salir", toolbar(a).getMenu().getItem(0).getTitle().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void novedadesShowOncePerVersion() throws Exception {
        main a = startActive();
        assertTrue(new File(a.getFilesDir(), "config.dat").exists());
        a.finish();
        // Resets the statics as if the process restarted, while files on disk remain.
        freshProcess();
        Dialog before = ShadowDialog.getLatestDialog();
        start(main.class);
        // No new dialog appeared, because config.dat already records this version.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(anywheresoftware.b4a.objects.streams.File.ReadMap(a.getFilesDir().toString(), "config.dat")
                .Get("version_vista").equals("4.0"));
    }

    /**
     * The navigation button is the toolbar's ImageButton child; null if there is none.
     */
    private static ImageButton hamburger(Toolbar t) {
        for (int i = 0; i < t.getChildCount(); i++)
            if (t.getChildAt(i) instanceof ImageButton)
                return (ImageButton) t.getChildAt(i);
        return null;
    }

    @Test
    public void hamburgerTogglesTheDrawerAndSalirAsks() throws Exception {
        main a = startActive();
        // Two parents above the list is the left drawer's panel, whose visibility is checked.
        View left = (View) a._listview1.getObject().getParent().getParent();
        hamburger(toolbar(a)).performClick();
        idle(10);
        assertTrue(a._drawer._getleftopen());
        assertEquals(View.VISIBLE, left.getVisibility());
        hamburger(toolbar(a)).performClick();
        idle(10);
        assertFalse(a._drawer._getleftopen());
        // Item id 0 is salir; performIdentifierAction triggers it as a tap would.
        toolbar(a).getMenu().performIdentifierAction(0, 0);
        idle(10);
        assertEquals("\u00bfRealmente desea salir de la app?", dialogMessage(lastDialog()));
        // The negative answer keeps the activity running; the positive one below finishes it.
        lastDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(a.isFinishing());
        toolbar(a).getMenu().performIdentifierAction(0, 0);
        idle(10);
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(a.isFinishing());
    }

    @Test
    public void buttonsOpenObjetoWithTheLinkType() throws Exception {
        main a = startActive();
        a._cmdblu.getObject().performClick();
        idle(10);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(objeto.class.getName(), i.getComponent().getClassName());
        assertEquals("bluetooth", main._tipo);
        a._cmdwi.getObject().performClick();
        idle(10);
        assertEquals(objeto.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wifi", main._tipo);
    }

    @Test
    public void deactivatedDeviceGoesBackToWelcome() throws Exception {
        Webservice ws = Webservice.start(80);
        try {
            // The server holds a row for tablet-1 before main starts.
            ws.run("INSERT INTO remotos VALUES (0, 'tablet-1', 'La Granja', 0, '2026-01-01')");
            main a = startActive();
            waitUntil(() -> a._lblmens.IsInitialized() && a._lblmens.getText().contains("DESACTIVADO"));
            assertTrue(a._lblmens.getText().contains("SU DISPOSITIVO A SIDO DESACTIVADO"));
            assertEquals(View.GONE, a._cmdsig.getObject().getVisibility());
            // The local Empresa row is set back to Estado 0.
            assertEquals(1, main._cn.ExecQuery("SELECT * FROM Empresa WHERE Estado = 0").getCount());
        } finally {
            ws.stop();
        }
    }

    @Test
    public void unreadableAnswerIsACorruptLicence() throws Exception {
        // The server runs but holds no remotos row for tablet-1; main shows Licencia Corrupta and
        // finishes.
        Webservice ws = Webservice.start(80);
        try {
            main a = startActive();
            waitUntil(() -> a.isFinishing());
            assertEquals("Licencia Corrupta", shadowOf(lastDialog()).getTitle().toString());
            assertTrue(a.isFinishing());
        } finally {
            ws.stop();
        }
    }
}
