package b4a.Tracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.Webservice;

/**
 * The start command (README), not a test: launches main as Android does, with the webservice stand-in
 * and a GreenMail mail server running, prints the texts of the visible views and writes target/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Webservice ws = Webservice.start(80);
        GreenMail mail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        // Both servers start before main and are stopped in finally even if main throws, which
        // releases their ports.
        mail.start();
        try {
            main a = start(main.class);
            View root = a.getWindow().getDecorView();
            System.out.println("Screen texts: " + texts(root));
            // The window must already be laid out, since createBitmap rejects a zero width or
            // height, and NATIVE mode makes draw paint real pixels.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // FileOutputStream does not create target/, so that folder must exist.
            try (FileOutputStream out = new FileOutputStream("target/main.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main.png");
        } finally {
            mail.stop();
            ws.stop();
        }
    }
}
