/*
 * Opens the camera once CAMERA is granted, asking for the permission first when needed, and feeds
 * every preview frame to a QR reader. Frames without a readable code are dropped. The first
 * decoded text goes through _resultado, which fills the shared fields and finishes the activity.
 * onPause stops the frames and releases the camera, and mostCurrent tracks the running instance
 * for main.isAnyActivityVisible.
 */
package b4a.Tracker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner: shows the camera preview and decodes its frames; the first code read, "mixer;bluetooth
 * name;Wi-Fi address", is stored in main._mresult and in objeto._mixer, _nblu and _ip_qr, and the
 * scanner closes.
 */
@SuppressWarnings("deprecation")
public class escanear extends Activity implements Camera.PreviewCallback {
    public static escanear mostCurrent;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    public static Class<?> getObject() {
        return escanear.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        setContentView(R.layout.escanear);
        // Request code 1 is not checked on return; any permission result is handled in
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            _abrir_camara();
        else
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was cancelled; like a denial, it closes the
        // scanner.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            _abrir_camara();
        else
            finish();
    }

    private void _abrir_camara() {
        camera = Camera.open();
        SurfaceView preview = findViewById(R.id.preview);
        try {
            // The display is attached now and again in surfaceCreated, so the preview works
            // whether or not the surface already exists.
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The luminance source reads the first width*height bytes of the frame, which hold the
        // luma plane of the camera's default preview format, across the full frame without
        // inversion.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        }
        _resultado(text);
    }

    /** Keeps the code read and closes the scanner. */
    private void _resultado(String text) {
        main._mresult = text;
        // The two extra separators guarantee three fields, and limit -1 keeps the empty ones.
        // Example: "M1;BT" becomes "M1;BT;;", which splits into "M1", "BT", "" and "", so _ip_qr
        // is empty.
        String[] campos = (text + ";;").split(";", -1);
        objeto._mixer = campos[0];
        objeto._nblu = campos[1];
        objeto._ip_qr = campos[2];
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release, so no frame reaches onPreviewFrame after the
            // camera has been released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (mostCurrent == this)
            mostCurrent = null;
    }
}
