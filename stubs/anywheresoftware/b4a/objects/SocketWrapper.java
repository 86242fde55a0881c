// Replacement of B4A's Socket: connects on a background thread and raises <event>_Connected(Successful).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper {
    private String eventName;
    private volatile Socket socket;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        socket = new Socket();
    }

    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket s = socket;
        new Thread(() -> {
            boolean ok;
            try {
                s.connect(new InetSocketAddress(host, port), timeout);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
                ok = false;
            }
            ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false,
                    new Object[] {ok});
        }).start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Close() throws IOException {
        if (socket != null)
            socket.close();
    }
}
