// Replacement of the StringFunctions class library (ADR.stringdemo): remoto only initializes it.
package ADR.stringdemo;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    private BA ba;

    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }
}
