// Stand-in for the mixer's tablet program: a TCP server on port 5500 speaking AsyncStreams' prefix mode
// (4-byte little-endian length, then the bytes). It sends data frames and messages (send(), the lines of a
// script file, or lines typed on standard input) and prints each command it receives.
// Run alone: java standin.Mixer [script] [port].
package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Mixer {
    private final ServerSocket server;
    private volatile Socket client;
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private Mixer(String host, int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName(host));
        Thread t = new Thread(this::accept, "mixer");
        t.setDaemon(true);
        t.start();
    }

    public static Mixer start(String host, int port) throws IOException {
        return new Mixer(host, port);
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                client = s;
                System.out.println("[mixer] remote connected");
                DataInputStream in = new DataInputStream(s.getInputStream());
                try {
                    while (true) {
                        byte[] len = new byte[4];
                        in.readFully(len);
                        byte[] data = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                        in.readFully(data);
                        String command = new String(data, StandardCharsets.UTF_8);
                        System.out.println("[mixer] received: " + command.trim());
                        received.add(command);
                    }
                } catch (IOException e) {
                    System.out.println("[mixer] remote disconnected");
                }
            }
        } catch (IOException e) {
            // server closed
        }
    }

    public boolean waitForClient(long ms) throws InterruptedException {
        for (long t = 0; client == null && t < ms; t += 10)
            Thread.sleep(10);
        return client != null;
    }

    /** Sends one message to the connected remote. */
    public synchronized void send(String message) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
        out.write(data);
        out.flush();
    }

    public String next(long ms) throws InterruptedException {
        return received.poll(ms, TimeUnit.MILLISECONDS);
    }

    /** Drops the link to the remote, as a mixer that goes away. */
    public void hangUp() throws IOException {
        if (client != null)
            client.close();
    }

    public void stop() throws IOException {
        hangUp();
        server.close();
    }

    public static void main(String[] args) throws Exception {
        Mixer m = start("127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 5500);
        System.out.println("[mixer] listening; type messages to send");
        m.waitForClient(Long.MAX_VALUE);
        BufferedReader lines = args.length > 0 && !args[0].equals("-")
                ? Files.newBufferedReader(Paths.get(args[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = lines.readLine()) != null;) {
            if (line.startsWith("#") || line.isEmpty())
                continue;
            m.send(line);
            Thread.sleep(500);
        }
    }
}
