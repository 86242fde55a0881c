// Replacement of B4A's Canvas library: only its Bitmap object, decoded with BitmapFactory.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        private static Bitmap decode(String dir, String fileName, BitmapFactory.Options o) throws IOException {
            try (InputStream in = File.OpenInput(dir, fileName)) {
                Bitmap b = BitmapFactory.decodeStream(in, null, o);
                if (b == null)
                    throw new IOException("Error loading bitmap: " + fileName);
                return b;
            }
        }

        public void Initialize(String dir, String fileName) throws IOException {
            setObject(decode(dir, fileName, null));
        }

        /** Decodes a smaller copy when the image is much larger than maxWidth x maxHeight. */
        public void InitializeSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = File.OpenInput(dir, fileName)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            int sample = 1;
            while (o.outWidth / (sample * 2) >= maxWidth && o.outHeight / (sample * 2) >= maxHeight)
                sample *= 2;
            BitmapFactory.Options d = new BitmapFactory.Options();
            d.inSampleSize = sample;
            setObject(decode(dir, fileName, d));
        }

        public void InitializeResize(String dir, String fileName, int width, int height, boolean keepAspectRatio)
                throws IOException {
            Bitmap b = decode(dir, fileName, null);
            int w = width, h = height;
            if (keepAspectRatio && b.getWidth() > 0 && b.getHeight() > 0) {
                float scale = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
                w = Math.max(1, Math.round(b.getWidth() * scale));
                h = Math.max(1, Math.round(b.getHeight() * scale));
            }
            setObject(Bitmap.createScaledBitmap(b, w, h, true));
        }
    }
}
