// Replacement of B4A's B4AActivity interface: an activity that collects the menu items of AddMenuItem.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
