package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.io.File;

public class FirstStartTest extends AppTestBase {
    @Test
    public void newInstallShowsWelcomeWithSiguiente() {
        main_2 a = start(main_2.class);
        assertEquals("SIGUIENTE", a._cmdsig.getText());
        assertEquals("SIGUIENTE", a._cmdsig.getTag());
        assertEquals(View.GONE, a._panel.getObject().getVisibility());
        assertTrue(new File(a.getFilesDir(), "base.sql").exists());
        assertTrue(new File(a.getFilesDir(), "que_mostrar.ini").exists());
        System.out.println(texts(a.getWindow().getDecorView()));
    }
}
