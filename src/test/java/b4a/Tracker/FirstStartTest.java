/*
 * Tests main's start-up on a fresh install, on an older local database, and on a device whose
 * Empresa row is inactive. localDb writes base.sql in the files dir before main opens it.
 * startWithEmpresa starts main once to create the schema, inserts an Empresa row and any extra
 * SQL, resets the process statics and starts main again; MainScreenTest builds on it.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Webservice;

/** First start, database upgrade, inactive device. */
public class FirstStartTest extends AppTestBase {
    static SQLiteDatabase localDb(String... statements) {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "base.sql");
        // The files dir may not exist before any activity has run.
        f.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        for (String s : statements)
            db.execSQL(s);
        return db;
    }

    @Test
    public void newInstallShowsWelcomeWithSiguiente() {
        main a = start(main.class);
        assertEquals("SIGUIENTE", a._cmdsig.getText());
        assertEquals("SIGUIENTE", a._cmdsig.getTag());
        assertEquals(View.GONE, a._panel.getObject().getVisibility());
        assertTrue(new File(a.getFilesDir(), "base.sql").exists());
        assertTrue(new File(a.getFilesDir(), "que_mostrar.ini").exists());
    }

    @Test
    public void olderDatabaseIsUpgradedKeepingItsRows() {
        // Old schema: Empresa lacks actividad, and Us_Remoto lacks pregunta, no_corta and mtweb;
        // start-up must add them and keep the rows.
        localDb("CREATE TABLE Empresa (Estado TEXT, Razon TEXT)", "INSERT INTO Empresa VALUES ('0', 'La Granja')",
                "CREATE TABLE Us_Remoto (Nombre TEXT, id TEXT, pass TEXT)",
                "INSERT INTO Us_Remoto VALUES ('http://srv', '7', 'x')",
                "CREATE TABLE Operarios (Id TEXT, Nick TEXT, Pass TEXT)",
                "CREATE TABLE Conexiones (Id INTEGER PRIMARY KEY AUTOINCREMENT, Nombre, Mac, Ip, id_tablet)").close();
        start(main.class);
        try (Cursor c = main._cn.ExecQuery("SELECT * FROM Us_Remoto")) {
            c.moveToFirst();
            assertEquals("7", c.getString(c.getColumnIndexOrThrow("id")));
            // The added columns read 0 on the existing row.
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("pregunta")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("no_corta")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("mtweb")));
        }
        try (Cursor c = main._cn.ExecQuery("SELECT * FROM Empresa")) {
            c.moveToFirst();
            assertEquals("La Granja", c.getString(c.getColumnIndexOrThrow("Razon")));
            // An existing Empresa row gets Tambo as actividad.
            assertEquals("Tambo", c.getString(c.getColumnIndexOrThrow("actividad")));
        }
    }

    /** Starts main on a device whose local Empresa row holds the given state, after the given statements. */
    static main startWithEmpresa(String estado, String... local) throws Exception {
        // The first start creates base.sql with the current schema; finishing frees the next start
        // to build a new activity.
        start(main.class).finish();
        // Three values, Estado, Razon and actividad, fitting the upgraded Empresa table.
        main._cn.ExecNonQuery("INSERT INTO Empresa VALUES ('" + estado + "', 'La Granja', 'Tambo')");
        for (String sql : local)
            main._cn.ExecNonQuery(sql);
        // An anonymous subclass gives an instance, so freshProcess can be called from this static
        // method.
        new AppTestBase() {}.freshProcess();
        return start(main.class);
    }

    @Test
    public void inactiveDeviceOffersActivarWhichChecksTheActivation() throws Exception {
        Webservice ws = Webservice.start(80);
        try {
            main a = startWithEmpresa("0");
            assertEquals("ACTIVAR", a._cmdsig.getText());
            assertTrue(a._lblmens.getText().contains("Soporte Tecnico"));
            // The remotos row is added after start, so it is the ACTIVAR click that finds it.
            ws.run("INSERT INTO remotos VALUES (0, '" + main._id_unico + "', 'La Granja', 0, '2026-01-01')");
            a._cmdsig.getObject().performClick();
            waitUntil(() -> main._msg == 1);
            assertEquals(1, main._msg);
            // After the check the panel stays GONE.
            assertEquals(View.GONE, a._panel.getObject().getVisibility());
        } finally {
            ws.stop();
        }
    }
}
