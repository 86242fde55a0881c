// Stand-in for the activation webservice (/nremoto.php, /fdremoto.php) and the customer's server: each
// request's body is an SQL statement, run on the stand-in's own H2 database; rows are answered as a JSON
// array of objects with string values. As licence server it always refuses: remotos starts empty and
// nothing here writes Estado 1. Run alone: java standin.Webservice [port] (default 80).
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class Webservice {
    private static final String[] TABLES = {
        "CREATE TABLE remotos (Cliente INT, Id_Tablet_Remoto VARCHAR(100), Nombre VARCHAR(200), Estado INT,"
            + " Fec_Act VARCHAR(20))",
        "CREATE TABLE clientes (id INT, password VARCHAR(100), nube VARCHAR(200), mt_web INT)",
        "CREATE TABLE Operarios (Cliente INT, Id INT, Nick VARCHAR(100), Clave VARCHAR(100))",
        "CREATE TABLE Tablets (Cliente INT, Id_Tablet INT, titulo VARCHAR(100), dir_mac VARCHAR(50),"
            + " dir_ip VARCHAR(50))",
        "CREATE TABLE usuarios (id INT, username VARCHAR(100), password VARCHAR(100), operario INT)"};
    private static int databases;
    private final HttpServer server;
    private final Connection db;

    private Webservice(int port) throws IOException, SQLException {
        db = DriverManager.getConnection("jdbc:h2:mem:webservice" + (databases++)
                + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        try (Statement s = db.createStatement()) {
            for (String t : TABLES)
                s.execute(t);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String answer;
            int code = 200;
            try (InputStream in = exchange.getRequestBody()) {
                answer = run(read(in));
            } catch (SQLException e) {
                answer = e.getMessage();
                code = 500;
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static Webservice start(int port) throws IOException, SQLException {
        return new Webservice(port);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toString(StandardCharsets.UTF_8);
    }

    /** Runs one statement; a query answers its rows, anything else an empty array. */
    public synchronized String run(String sql) throws SQLException {
        System.out.println("[webservice] " + sql);
        try (Statement s = db.createStatement()) {
            JSONArray rows = new JSONArray();
            if (s.execute(sql.trim())) {
                ResultSet rs = s.getResultSet();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    JSONObject row = new JSONObject();
                    for (int i = 1; i <= md.getColumnCount(); i++)
                        row.put(md.getColumnLabel(i), rs.getString(i) == null ? JSONObject.NULL : rs.getString(i));
                    rows.put(row);
                }
            }
            return rows.toString();
        } catch (org.json.JSONException e) {
            throw new SQLException(e);
        }
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("[webservice] listening");
    }
}
