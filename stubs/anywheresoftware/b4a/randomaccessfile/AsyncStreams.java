// Replacement of B4A's AsyncStreams: a reading thread raises <event>_NewData(bytes) on the main thread,
// <event>_Error or <event>_Terminated when the stream fails or ends. In prefix mode each message is
// framed by a 4-byte length (little-endian unless bigEndian), on reading and on writing. A reading
// thread left from before Close / a new Initialize raises nothing.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AsyncStreams {
    private volatile InputStream in;
    private OutputStream out;
    private volatile boolean open;
    private boolean prefix;
    private ByteOrder order;
    private String eventName;
    private BA ba;

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        start(ba, in, out, eventName, false, false);
    }

    public void InitializePrefix(BA ba, InputStream in, boolean bigEndian, OutputStream out, String eventName) {
        start(ba, in, out, eventName, true, bigEndian);
    }

    private void start(BA ba, InputStream in, OutputStream out, String eventName, boolean prefix, boolean bigEndian) {
        this.ba = ba;
        this.in = in;
        this.out = out;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.prefix = prefix;
        this.order = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        this.open = true;
        final InputStream input = in;
        Thread t = new Thread(() -> read(input), "AsyncStreams");
        t.setDaemon(true);
        t.start();
    }

    private void read(InputStream input) {
        try {
            DataInputStream din = new DataInputStream(input);
            byte[] buffer = new byte[8192];
            while (current(input)) {
                byte[] data;
                if (prefix) {
                    byte[] len = new byte[4];
                    din.readFully(len);
                    data = new byte[ByteBuffer.wrap(len).order(order).getInt()];
                    din.readFully(data);
                } else {
                    int n = din.read(buffer);
                    if (n < 0)
                        throw new EOFException();
                    data = java.util.Arrays.copyOf(buffer, n);
                }
                if (current(input))
                    ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_newdata", false, new Object[] {data});
            }
        } catch (EOFException e) {
            if (current(input)) {
                open = false;
                ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_terminated", false, new Object[0]);
            }
        } catch (IOException e) {
            if (current(input)) {
                open = false;
                ba.setLastException(e);
                ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_error", false, new Object[0]);
            }
        }
    }

    /** Whether input is the stream of the open session. */
    private boolean current(InputStream input) {
        return open && in == input;
    }

    public boolean IsInitialized() {
        return open;
    }

    /** Sends data; a link that fails raises <event>_Error, as a failed read does. */
    public boolean Write(byte[] data) {
        if (!open)
            return false;
        // The bytes are written and flushed on the calling thread, so Write blocks until the
        // stream takes them, whereas B4A's AsyncStreams adds the data to a queue and writes it on
        // a background thread.
        try {
            if (prefix)
                out.write(ByteBuffer.allocate(4).order(order).putInt(data.length).array());
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            open = false;
            ba.setLastException(e);
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_error", false, new Object[0]);
            return false;
        }
    }

    public void Close() {
        if (!open)
            return;
        open = false;
        try {
            in.close();
        } catch (IOException e) {
            // already closed
        }
        try {
            out.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
