/*
 * Reads and writes key=value entries under [section] headers of a UTF-8 text file, loading the
 * whole file into a list of lines on every call. _rdini and _wrini both find the header with
 * section, then scan the following lines up to the next line starting with "[", matching keys with
 * isKey. _wrini rewrites the whole file after each call, so each call sees what the previous one
 * wrote.
 */
package b4a.Tracker;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** INI files: RdIni reads a key of a [section], WrIni writes it, creating the file or section when missing. */
public class traducir {
    public static String _process_globals() throws Exception {
        return "";
    }

    private static List<String> lines(File f) throws IOException {
        // A missing file reads as no lines, so _rdini returns the default and _wrini starts a new
        // file.
        return f.exists() ? new ArrayList<>(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<>();
    }

    /** Index of the section's header line, or -1. */
    private static int section(List<String> lines, String _section) {
        for (int i = 0; i < lines.size(); i++)
            if (lines.get(i).trim().equalsIgnoreCase("[" + _section + "]"))
                return i;
        return -1;
    }

    private static boolean isKey(String line, String _key) {
        int eq = line.indexOf('=');
        // eq > 0 rejects lines with no '=' or with '=' first; the key compares ignoring case and
        // surrounding spaces, so " Actividad = x" matches key ACTIVIDAD.
        return eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(_key);
    }

    public static String _rdini(BA _ba, String _dir, String _file, String _section, String _key, String _default)
            throws Exception {
        List<String> lines = lines(new File(_dir, _file));
        int s = section(lines, _section);
        // The s >= 0 guard ends the loop at once when the section is absent; if a key repeats, the
        // first one wins.
        for (int i = s + 1; s >= 0 && i < lines.size() && !lines.get(i).trim().startsWith("["); i++)
            if (isKey(lines.get(i), _key))
                return lines.get(i).substring(lines.get(i).indexOf('=') + 1).trim();
        return _default;
    }

    public static String _wrini(BA _ba, String _dir, String _file, String _section, String _key, String _value)
            throws Exception {
        File f = new File(_dir, _file);
        List<String> lines = lines(f);
        int s = section(lines, _section);
        if (s < 0) {
            lines.add("[" + _section + "]");
            s = lines.size() - 1;
        }
        int i = s + 1;
        // Stops at the key's line, the next header or the end; a new key is therefore inserted
        // just before the next section, e.g. into [A] ahead of [B].
        while (i < lines.size() && !lines.get(i).trim().startsWith("[") && !isKey(lines.get(i), _key))
            i++;
        if (i < lines.size() && isKey(lines.get(i), _key))
            lines.set(i, _key + "=" + _value);
        else
            lines.add(i, _key + "=" + _value);
        // The list is written back in full; a replaced key takes the caller's spelling of the key.
        Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
        return "";
    }
}
