/*
 * Empty process-globals hook; main.initializeProcessGlobals calls it once per process.
 */
package b4a.Tracker;

/** B4XCollections code module: the app uses none of its subs; only its process globals are set up. */
public class b4xcollections {
    public static String _process_globals() throws Exception {
        return "";
    }
}
