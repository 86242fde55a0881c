/*
 * Process global _delegate: _process_globals stores a new manager, and whichever manager's
 * _initialize runs last replaces it.
 */
package b4a.Tracker;

/** B4XPages code module: Delegate is the pages manager that activities forward their events to. */
public class b4xpages {
    public static b4xpagesmanager _delegate = null;

    public static String _process_globals() throws Exception {
        _delegate = new b4xpagesmanager();
        return "";
    }
}
