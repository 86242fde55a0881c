/*
 * Sends each job's bytes as a form-encoded POST, each on a new thread of its own, with no queue
 * between jobs. The success flag, body and error text go back to the job on the main thread
 * through BA.handler.
 */
package b4a.Tracker;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the requests of httpjob: each on a background thread with HttpURLConnection; the result is handed
 * back on the main thread, where the job raises JobDone on its target.
 */
public class httputils2service {
    public static String _process_globals() throws Exception {
        return "";
    }

    public static void _submitjob(final httpjob _job, final String _link, final byte[] _data) {
        new Thread(() -> {
            boolean success = false;
            String text = "";
            String error = "";
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(_link).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(_data);
                }
                int code = c.getResponseCode();
                // Only 2xx counts as success. Any other status reads the error stream, which may
                // be null; the error text is then the body, or the status message when the body is
                // empty. Example: a 404 with an empty body gives the status message.
                success = code >= 200 && code < 300;
                InputStream in = success ? c.getInputStream() : c.getErrorStream();
                text = in == null ? "" : read(in);
                if (!success)
                    error = text.length() > 0 ? text : c.getResponseMessage();
            } catch (Exception e) {
                // String.valueOf turns a null exception message into "null", so the error is never
                // null.
                error = String.valueOf(e.getMessage());
            }
            final boolean s = success;
            final String t = text, err = error;
            BA.handler.post(() -> _job._complete(s, t, err));
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB chunks until read stops returning data, then decodes the whole body as
            // UTF-8 at once, so a multibyte character split across chunks stays intact.
            while ((n = i.read(buffer)) > 0)
                b.write(buffer, 0, n);
            return b.toString("UTF8");
        }
    }
}
