/*
 * Holds one request's name, target and outcome. _poststring hands the UTF-8 bytes to
 * httputils2service. _complete runs later on the main thread, stores the outcome and raises
 * jobdone with the job as both sender and argument. _release only empties the response text.
 */
package b4a.Tracker;

import anywheresoftware.b4a.BA;

/**
 * One HTTP request: PostString sends the text; when it is done, Success, GetString and ErrorMessage hold
 * the outcome and JobDone(job) is raised on the target module.
 */
public class httpjob {
    private BA ba;
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    private String response = "";

    public String _initialize(BA _ba, String _name, Object _target) throws Exception {
        ba = _ba;
        _jobname = _name;
        this._target = _target;
        return "";
    }

    public String _poststring(String _link, String _text) throws Exception {
        httputils2service._submitjob(this, _link, _text.getBytes("UTF8"));
        return "";
    }

    public String _getstring() throws Exception {
        return response;
    }

    public String _release() throws Exception {
        response = "";
        return "";
    }

    /** Called on the main thread by httputils2service when the request ends. */
    public void _complete(boolean _ok, String _text, String _error) {
        _success = _ok;
        response = _text;
        _errormessage = _error;
        BA target = ba;
        // A Class target, which main passes through getObject(), is reached through its static
        // processBA field. Any other target falls back to the BA given to _initialize.
        if (_target instanceof Class) {
            try {
                target = (BA) ((Class<?>) _target).getField("processBA").get(null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        target.raiseEvent(this, "jobdone", this);
    }
}
