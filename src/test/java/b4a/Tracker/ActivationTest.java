/*
 * Drives main's registration screen under Robolectric, with a Webservice on port 80 and a
 * GreenMail SMTPS server on 465 started before and stopped after every test. formFilled clicks
 * past the welcome screen, fills the form and settles. The tests then press the same button, whose
 * tag is ENVIAR after the form is filled and ACTIVAR after a successful send. They check the mail,
 * the config.ini written in the files dir, the remotos table, and the dialogs or toasts shown.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Webservice;

/** The activation request, ACTIVAR refused, GPS coordinates in the mail. */
public class ActivationTest extends AppTestBase {
    private Webservice ws;
    private GreenMail mail;

    @Before
    public void servers() throws Exception {
        ws = Webservice.start(80);
        // Listens on loopback with authentication disabled, so the app's mail is accepted whatever
        // credentials it sends.
        mail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
    }

    @After
    public void stopServers() throws Exception {
        mail.stop();
        // ws is null when withoutTheWebserviceTheAppSaysSo has already stopped it.
        if (ws != null)
            ws.stop();
    }

    private main formFilled(String rubro) throws Exception {
        // Granted before main starts, so its location permission check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main a = start(main.class);
        // The first click leaves the SIGUIENTE welcome screen and shows the form.
        a._cmdsig.getObject().performClick();
        idle(10);
        // Maps the label to its spinner position: Seleccione is 0, Feedlot 1, Tambo 2.
        a._cmbrubro.getObject().setSelection(java.util.Arrays.asList("Seleccione", "Feedlot", "Tambo").indexOf(rubro));
        a._txtrazon.setText("La Granja");
        a._txtcontacto.setText("Ana");
        a._txtdireccion.setText("Ruta 9");
        a._txttelefono.setText("351000");
        a._txtmail.setText("ana@granja.example");
        settle();
        return a;
    }

    @Test
    public void enviarSendsTheRequestMailAndRegistersTheDevice() throws Exception {
        main a = formFilled("Tambo");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-31.4);
        fix.setLongitude(-64.2);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // This fix supplies the -31.4,-64.2 expected in the mail's map link.
        shadowOf(lm).simulateLocation(fix);
        idle(10);
        a._cmdsig.getObject().performClick();
        // Both the button text and a delivered mail are awaited, because the send finishes on
        // other threads that post back.
        waitUntil(() -> "ACTIVAR".equals(a._cmdsig.getText()) && mail.getReceivedMessages().length > 0);
        String ini = new String(Files.readAllBytes(new File(a.getFilesDir(), "config.ini").toPath()));
        assertTrue(ini.contains("ACTIVIDAD=Tambo"));
        MimeMessage m = mail.getReceivedMessages()[0];
        // Body part 0 holds the text; CRLF is normalised so the expected multi-line strings match.
        String body = ((String) ((MimeMultipart) m.getContent()).getBodyPart(0).getContent()).replace("\r\n", "\n");
        assertTrue(body, body.contains("RAZON SOCIAL: La Granja\nCONTACTO: Ana"));
        assertTrue(body, body.contains("ID-TABLET: " + main._id_unico + "\nGPS: https://maps.google.com?q=-31.4,-64.2"));
        waitUntil(() -> "Mensaje enviado correctamente".equals(lastToast()));
        assertEquals("Mensaje enviado correctamente", lastToast());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The device's row has Estado 0 and today's date as Fec_Act, read back as JSON from the
        // Webservice.
        assertEquals("[{\"Estado\":\"0\",\"Fec_Act\":\"" + today + "\"}]",
                ws.run("SELECT Estado, Fec_Act FROM remotos WHERE Id_Tablet_Remoto = '" + main._id_unico + "'"));
        assertEquals("ACTIVAR", a._cmdsig.getTag());
    }

    @Test
    public void activarIsRefusedByTheLicenceServer() throws Exception {
        main a = formFilled("Feedlot");
        a._cmdsig.getObject().performClick();
        // The first click sends; an empty result has no Estado key, so this waits until a remotos
        // row exists.
        waitUntil(() -> ws.run("SELECT * FROM remotos").contains("Estado"));
        a._cmdsig.getObject().performClick();
        // The second click runs the activation check; the third is made only after main._msg has
        // become 1.
        waitUntil(() -> main._msg == 1);
        a._cmdsig.getObject().performClick();
        String refused = "Lo sentimos, todavia no ha sido activada esta Tablet.";
        waitUntil(() -> ShadowToast.showedToast(refused));
        assertTrue(ShadowToast.showedToast(refused));
        // No local Empresa row became active.
        assertEquals(0, main._cn.ExecQuery("SELECT * FROM Empresa WHERE Estado = '1'").getCount());
    }

    @Test
    public void enviarWithoutRubroAsksForOne() throws Exception {
        main a = formFilled("Seleccione");
        a._cmdsig.getObject().performClick();
        idle(10);
        assertEquals("Debe seleccionar una actividad antes de enviar", dialogMessage(lastDialog()));
        assertEquals(0, mail.getReceivedMessages().length);
        assertEquals("ENVIAR", a._cmdsig.getTag());
    }

    @Test
    public void withoutTheWebserviceTheAppSaysSo() throws Exception {
        // With the server stopped the send cannot connect; nulling ws makes stopServers skip it.
        ws.stop();
        ws = null;
        main a = formFilled("Tambo");
        a._cmdsig.getObject().performClick();
        waitUntil(() -> lastDialog() != null && String.valueOf(dialogMessage(lastDialog())).startsWith("No se pudo"));
        assertTrue(dialogMessage(lastDialog()).startsWith("No se pudo establecer conexion con el webservice"));
        // The button is left enabled after the failed connection.
        assertTrue(a._cmdsig.getObject().isEnabled());
    }
}
