/*
 * Shows the saved mixer connections from a local SQL database copied from the assets and lets the
 * user add, rename, re-address, delete or open them over Bluetooth serial or a Wi-Fi socket. The
 * Android lifecycle methods pass into the B4A event system: onCreate builds the process BA,
 * WaitForLayout polls until the layout is measured, and afterFirstLayout then raises globals,
 * activity_create and activity_resume by name. Static process globals (database, serial port,
 * socket, current addresses, operator) outlive each instance and are shared with remoto, escanear
 * and main, while _globals rebuilds the view fields for every new instance. Connection attempts
 * finish asynchronously in serial1_connected or client_connected, which insert the row and reload
 * the list.
 */
package b4a.Tracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACMenuItemWrapper;
import de.amberhome.objects.appcompat.ACMenuWrapper;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class objeto extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance in the foreground; every static event sub reaches views and activityBA through
	 * it. It is set in onCreate and onResume and cleared in onPause unless dontPause is set, so it
	 * is null while the activity is paused.
	 */
	public static objeto mostCurrent;
	/**
	 * Makes WaitForLayout run afterFirstLayout only once per onCreate; onCreate resets it to false
	 * for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed as the
	 * FirstTime argument and then set to false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide BA, built once by the first onCreate in the process and reused by every later
	 * instance, so static subs keep working across recreation.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity's layout, created in afterFirstLayout; it stays null
	 * until then, which onResume uses to tell a first start from a return.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Lazily cached answer to whether activity_keypress exists; null means not yet looked up, so
     * subExists runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // On the first creation in the process the BA and the device scale are set up; on later
        // creations the else branch closes a previous instance still alive.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.Tracker", "b4a.Tracker.objeto");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (objeto).");
                p.finish();
            }
        }
        // The activity stays marked paused until afterFirstLayout or ResumeMessage clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before any content is set, so this must come before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the shared activity BA until afterFirstLayout publishes the new one, so nothing
        // reaches the old instance's BA in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The runnable is handed to the starter helper; when the helper returns true it is also
        // scheduled here to poll the layout 5 ms later.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for its layout; the stale
        // one then does nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "b4a.Tracker", "b4a.Tracker.objeto");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from zero for each new activity BA.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "b4a.Tracker.objeto", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialized through main before this activity's instance globals,
        // and both before activity_create, which uses the static database and serial objects.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (objeto) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have started another activity or replaced this one, in which case
        // the resume step is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (objeto) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // invalidateOptionsMenu is called by reflection so the options menu is rebuilt now
                // that the event subs can answer it; any failure is only printed.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on first use and keeps items in the order they were added, which is
        // the order they appear in the menu.
        if (menuItems == null)
            menuItems = new java.util.ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a sub handles its click; reflection
            // failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false here means no menu is shown.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with the BA culture so the listener raises
            // "<name>_click" in the form the event lookup uses.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is reported as activity_actionbarhomeclick and consumed; other items go
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a sub exists, so the lookup cost stays small on every
        // focus change.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    public static Class<?> getObject() {
        return objeto.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any sub sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On newer devices the back key is handled after the current event completes
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Returning true right away stops the system from acting on the back key; the
                // posted HandleKeyDelayed later raises the event and finishes the activity if the
                // sub returns false.
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
                // Other keys are handled synchronously; a false result falls through to the
                // default key handling.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result counts as consumed, so only an explicit false lets the default
            // handling run.
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // started the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when afterFirstLayout never ran, so there is no B4A state to pause.
        if (_activity == null)
            return;
        // A stale instance pausing after another became current must not raise events or clear
        // mostCurrent.
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (objeto) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (objeto) Pause event (activity is not paused). **");
        // The UserClosed argument is isFinishing(), so it is true when the activity is being
        // finished and false when it is only going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that is not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so a destroyed instance is never finished again by the next
        // onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // With activityBA still null the first layout has not happened and afterFirstLayout raises
        // the resume event itself; otherwise it is posted to run after this callback returns.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the process BA, which routes it to whichever object started the
        // request; the hook only receives the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per permission, with a boolean that is
        // true only for PERMISSION_GRANTED; both arrays are indexed together.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Looks up "<package>.main" by reflection and runs its initializeProcessGlobals; any
            // failure is rethrown unchecked, so start-up stops.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listcon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdnueva = null;
/**
 * Set to "agregar" when the add flow starts and cleared by the long-click menu.
 */
public static String _varam = "";
/**
 * Id of the selected Conexiones row as text; it comes from the list item prefix or from the newest
 * row after an insert, and is concatenated into the UPDATE, DELETE and SELECT statements.
 */
public static String _id_rec = "";
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _admin = null;
public anywheresoftware.b4a.objects.collections.List _founddevices = null;
public b4a.Tracker.objeto._nameandmac _connecteddevice = null;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _actoolbarlight1 = null;
public de.amberhome.objects.appcompat.ACActionBar _toolbarhelper = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _lblespere = null;
public static anywheresoftware.b4a.sql.SQL _cn;
public static anywheresoftware.b4a.objects.Serial _serial1;
public static anywheresoftware.b4a.objects.SocketWrapper _cltsock;
public static boolean _connected;
/**
 * _dir_mac, _nom_dir and _dir_wifi hold the connection being added or opened; the dialogs,
 * _pedir_credenciales and the device pickers fill them, and _conectar hands them to remoto.
 */
public static String _dir_mac = "";
public static String _nom_dir = "";
/**
 * Set to 0 in _process_globals; not read in this class.
 */
public static int _quien;
public static String _dir_wifi = "";
public static AsyncStreams _astreams;
public static String _ip = "";
public static int _port;
/**
 * Id of the logged-in operator, or 0 for anonymous.
 */
public static int _operario;
public static String _nom_operario = "";
public static anywheresoftware.b4a.phone.Phone _phone;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp;
/**
 * _mixer, _ip_qr and _nblu are cleared before the scanner activity starts and read on resume; a
 * non-empty _nblu starts the paired-device lookup and _ip_qr replaces the Wi-Fi prompt after a
 * successful serial connection.
 */
public static String _mixer = "";
public static String _ip_qr = "";
public static String _nblu = "";
/**
 * MAC found for _nblu among the paired devices, or empty when none matched.
 */
public static String _mac_blu = "";
public b4a.Tracker.main _main = null;
public b4a.Tracker.remoto _remoto = null;
public b4a.Tracker.traducir _traducir = null;
public b4a.Tracker.escanear _escanear = null;
public b4a.Tracker.httputils2service _httputils2service = null;
public b4a.Tracker.b4xpages _b4xpages = null;
public b4a.Tracker.b4xcollections _b4xcollections = null;
/**
 * Creates the static objects once per process; _port 5500 is the port the Wi-Fi socket connects to
 * when a Wi-Fi connection is added.
 */
public static String  _process_globals() throws Exception{
_cn = new anywheresoftware.b4a.sql.SQL();
_serial1 = new anywheresoftware.b4a.objects.Serial();
_cltsock = new anywheresoftware.b4a.objects.SocketWrapper();
_connected = false;
_dir_mac = "";
_nom_dir = "";
_quien = 0;
_dir_wifi = "";
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_ip = "192.168.1.102";
_port = 5500;
_operario = 0;
_nom_operario = "";
_phone = new anywheresoftware.b4a.phone.Phone();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_mixer = "";
_ip_qr = "";
_nblu = "";
_mac_blu = "";
return "";
}
public static String  _activity_actionbarhomeclick() throws Exception{
// Forwards the event to the page delegate.
b4xpages._delegate._activity_actionbarhomeclick();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4a.keywords.LayoutValues _screensize = null;
anywheresoftware.b4j.object.JavaObject _b = null;
b4a.Tracker.b4xpagesmanager _pagemanager = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _icon = null;
// Display cutout mode exists only from API 28 (P), so older devices skip this step.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=Build.VERSION_CODES.P) { 
// let the layout extend into the display cutout area
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getAttributes",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).SetField("layoutInDisplayCutoutMode",WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
 };
_getrealsize();
// Starts the resumable sub that hides the system bars 300 ms later, without waiting for it.
_activity_windowfocuschanged(true);
// The activity view is stretched to the real display size in pixels so the layout also covers the
// area behind the system bars, e.g. a 1080x2400 display gives right 1080 and bottom 2400.
_screensize = _getrealsize();
_b = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (mostCurrent._activity.getObject()));
_b.RunMethod("setBottom",new Object[]{_screensize.Height});
_b.RunMethod("setRight",new Object[]{_screensize.Width});
mostCurrent._activity.setHeight(_screensize.Height);
mostCurrent._activity.setWidth(_screensize.Width);
// The page manager is initialized with this activity and its BA before any layout is loaded.
_pagemanager = new b4a.Tracker.b4xpagesmanager();
_pagemanager._initialize(mostCurrent.activityBA,mostCurrent._activity);
// The "admin" prefix routes discovery results to admin_devicefound and admin_discoveryfinished.
mostCurrent._admin.Initialize(processBA,"admin");
// The "Serial1" prefix routes connection results to serial1_connected.
_serial1.Initialize("Serial1");
// Loading the layout fills the view fields declared above, so it has to come before the toolbar,
// button and list are used.
mostCurrent._activity.LoadLayout("seleccion",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(true);
mostCurrent._actoolbarlight1.setColor(-8751498);
mostCurrent._actoolbarlight1.InitMenuListener();
_icon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_icon.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"flecha.png").getObject());
// The up indicator shows the flecha.png asset, decoded from assets each time the activity is
// created.
mostCurrent._toolbarhelper.setUpIndicatorDrawable(_icon.getObject());
mostCurrent._actoolbarlight1.InitMenuListener();
// the bundled database is copied on first run
if (!File.Exists(File.getDirInternal(),"base.sql")) { 
File.Copy(File.getDirAssets(),"base.sql",File.getDirInternal(),"base.sql");
 };
// _cn is static, so a connection already opened by an earlier instance is reused instead of opened
// twice.
if (!_cn.IsInitialized()) { 
_cn.Initialize(File.getDirInternal(),"base.sql",false);
 };
// The add button is placed 20 pixels from the bottom-right corner, e.g. activity width 1080 and
// button width 150 give left 1080-170 = 910.
mostCurrent._cmdnueva.setLeft(mostCurrent._activity.getWidth()-(mostCurrent._cmdnueva.getWidth()+20));
mostCurrent._cmdnueva.setTop(mostCurrent._activity.getHeight()-(mostCurrent._cmdnueva.getHeight()+20));
// The list is filled first, then the operator is asked to log in through a modal list that blocks
// until answered.
_cargar_conexiones();
_loguearse();
return "";
}
public static String  _activity_createmenu(de.amberhome.objects.appcompat.ACMenuWrapper _menu) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _qr = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _user = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _refresh = null;
// The delegate sees the menu first; Clear then removes whatever it added so the three items below
// are the only ones shown.
b4xpages._delegate._create_menu(_menu.getObject());
_menu.Clear();
_qr = _bitmaptobitmapdrawable(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(File.getDirAssets(),"qr.png",anywheresoftware.b4a.keywords.Common.DipToCurrent(32),anywheresoftware.b4a.keywords.Common.DipToCurrent(32),true));
// Every item uses id 0, so _actoolbarlight1_menuitemclick tells them apart only by the titles
// "Qr", "Operarios" and "refresh"; changing a title here breaks that dispatch.
mostCurrent._actoolbarlight1.getMenu().Add2(0,0,BA.ObjectToCharSequence("Qr"),_qr.getObject()).setShowAsAction(ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
_user = _bitmaptobitmapdrawable(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(File.getDirAssets(),"user.png",anywheresoftware.b4a.keywords.Common.DipToCurrent(32),anywheresoftware.b4a.keywords.Common.DipToCurrent(32),true));
mostCurrent._actoolbarlight1.getMenu().Add2(0,0,BA.ObjectToCharSequence("Operarios"),_user.getObject()).setShowAsAction(ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
_refresh = _bitmaptobitmapdrawable(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(File.getDirAssets(),"refresh.png",anywheresoftware.b4a.keywords.Common.DipToCurrent(32),anywheresoftware.b4a.keywords.Common.DipToCurrent(32),true));
mostCurrent._actoolbarlight1.getMenu().Add2(0,0,BA.ObjectToCharSequence("refresh"),_refresh.getObject()).setShowAsAction(ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// The delegate's result decides whether the key is consumed, through HandleKeyDelayed.
return b4xpages._delegate._activity_keypress(_keycode);
}
public static anywheresoftware.b4a.keywords.LayoutValues  _getrealsize() throws Exception{
anywheresoftware.b4a.keywords.LayoutValues _v = null;
anywheresoftware.b4j.object.JavaObject _jo1 = null;
anywheresoftware.b4j.object.JavaObject _jo2 = null;
anywheresoftware.b4j.object.JavaObject _jo3 = null;
double _dip = 0;
_v = new anywheresoftware.b4a.keywords.LayoutValues();
_jo1 = new anywheresoftware.b4j.object.JavaObject();
_jo1.InitializeContext(processBA);
// full physical size of the default display, including system bars
_jo2 = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _jo1.RunMethodJO("getSystemService",new Object[]{"window"}).RunMethod("getDefaultDisplay",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_jo3 = new anywheresoftware.b4j.object.JavaObject();
_jo3.InitializeNewInstance("android.graphics.Point",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_jo2.RunMethod("getRealSize",new Object[]{_jo3.getObject()});
_v.Width = (int) (BA.ObjectToNumber(_jo3.GetField("x")));
_v.Height = (int) (BA.ObjectToNumber(_jo3.GetField("y")));
anywheresoftware.b4a.keywords.Common.LogImpl("42359307",BA.NumberToString(_v.Height),0);
// Scale is DipToCurrent(100)/100, e.g. a density of 2.75 gives 275/100 = 2.75, rounded to two
// decimals because DipToCurrent returns a whole number of pixels.
_dip = anywheresoftware.b4a.keywords.Common.DipToCurrent(100);
_v.Scale = (float) (_dip/100.0);
return _v;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The delegate is told first; only when the user closed the activity is the serial link dropped
// and the activity finished.
b4xpages._delegate._activity_pause();
if (_userclosed) { 
_serial1.Disconnect();
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
b4xpages._delegate._activity_permissionresult(_permission,_result);
// Logs each permission name and its result.
anywheresoftware.b4a.keywords.Common.LogImpl("43145730","Permission: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_permission)+"\n"+"Result: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_result),0);
// each granted permission triggers the request of the next one
switch (BA.switchObjectToInt(_permission,"android.permission.READ_PHONE_STATE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CALL_PHONE","android.permission.ACCESS_FINE_LOCATION","android.permission.READ_EXTERNAL_STORAGE","android.permission.RECORD_AUDIO")) {
// Cases 0 to 4 each request the next permission only when the current one was granted; a denial,
// RECORD_AUDIO (index 5) or any other name ends the chain.
case 0: {
if (_result) { 
_rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");};
 break; }
case 1: {
if (_result) { 
_rp.CheckAndRequest(processBA,"android.permission.CALL_PHONE");};
 break; }
case 2: {
if (_result) { 
_rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");};
 break; }
case 3: {
if (_result) { 
_rp.CheckAndRequest(processBA,"android.permission.READ_EXTERNAL_STORAGE");};
 break; }
case 4: {
if (_result) { 
_rp.CheckAndRequest(processBA,"android.permission.RECORD_AUDIO");};
 break; }
default: {
 break; }
}
;
return "";
}
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.List _list1 = null;
int _i = 0;
// The delegate is resumed before the QR-driven connection is attempted.
b4xpages._delegate._activity_resume();
// a device name read from a QR code is looked up among the paired devices
if ((_nblu).equals("") == false) { 
mostCurrent._lblespere.setVisible(true);
_mac_blu = "";
// The paired-devices map has device names as keys and MAC addresses as values.
_map1 = _serial1.GetPairedDevices();
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
{
final int step5 = 1;
final int limit5 = _map1.getSize()-1;
for (_i = 0; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = _i + step5) {
_list1.Add(_map1.GetKeyAt(_i));
// Every key is compared, so if several paired devices share the name the last one wins.
if ((_map1.GetKeyAt(_i)).equals(_nblu)) { 
_mac_blu = BA.ObjectToString(_map1.Get(_map1.GetKeyAt(_i)));
 };
 }
};
// On a match the serial connect result arrives in serial1_connected, which saves the row under
// _mixer and hides the progress bar; without a match the user is told and the progress bar is
// hidden here.
if ((_mac_blu).equals("") == false) { 
_dir_mac = _mac_blu;
_nom_dir = _mixer;
_serial1.Connect(processBA,_dir_mac);
 }else {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("No se identifico ningun dispositivo mixertrack"),BA.ObjectToCharSequence("Sin identificar"),processBA);
mostCurrent._lblespere.setVisible(false);
 };
 };
return "";
}
public static void  _activity_windowfocuschanged(boolean _hasfocus) throws Exception{
// The resumable sub gets no parent and runs until its first Sleep, so this call returns before the
// system bars are hidden.
ResumableSub_Activity_WindowFocusChanged rsub = new ResumableSub_Activity_WindowFocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_WindowFocusChanged extends BA.ResumableSub {
public ResumableSub_Activity_WindowFocusChanged(b4a.Tracker.objeto parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
/**
 * State survives between resume calls in these fields, because resume returns at the Sleep and is
 * re-entered by the BA when the 300 ms are up.
 */
b4a.Tracker.objeto parent;
boolean _hasfocus;
anywheresoftware.b4j.object.JavaObject _jo = null;

// state machine: hides the system bars 300 ms after the window gains focus
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

// Every break restarts the loop with the new state; -1 ends the sub.
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("42424833",BA.ObjectToString(_hasfocus),0);
if (true) break;

case 1:
this.state = 10;
// Without focus the machine goes straight to state 10 and ends.
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 9;
// catchState 8 makes an exception in states 6 or 11 jump to state 8, which logs "error" instead of
// throwing.
this.catchState = 8;
this.state = 6;
 if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// The activity view is captured before the sleep, so the call after it targets the view that was
// current when focus arrived.
_jo = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (mostCurrent._activity.getObject()));
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,300);
// Returning here waits for the Sleep; the next resume continues at state 11.
this.state = 11;
return;
case 11:
this.state = 9;
_jo.RunMethod("setSystemUiVisibility",new Object[]{5894});
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("42424840","error",0);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
 if (true) break;

case 10:
this.state = -1;
if (true) break;

            }
        } catch (Exception e) {
            // With catchState 0 there is no handler and the exception leaves the sub; otherwise it
            // jumps to the handler state and is kept as the last exception.
            if (catchState == 0)
                throw e;
            this.state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static String  _actoolbarlight1_menuitemclick(de.amberhome.objects.appcompat.ACMenuItemWrapper _item) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("42686977","Clicked: "+_item.getTitle(),0);
// The menu items are matched by title; any other title does nothing.
switch (BA.switchObjectToInt(_item.getTitle(),"refresh","Operarios","Qr")) {
case 0: {
_cargar_conexiones();
 break; }
case 1: {
// Login can be repeated from the toolbar; the subtitle is written again with the resulting
// operator name.
_loguearse();
mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Seleccion de Mixer - Operario: "+_nom_operario));
 break; }
case 2: {
// QR state and main's result are cleared before scanning so activity_resume only acts on a fresh
// scan.
_mixer = "";
_ip_qr = "";
_nblu = "";
main._mresult = "";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,escanear.getObject());
 break; }
}
;
return "";
}
public static String  _actoolbarlight1_navigationitemclick() throws Exception{
// The toolbar navigation button only finishes the activity; activity_pause then sees UserClosed
// true.
mostCurrent._activity.Finish();
return "";
}
public static String  _admin_devicefound(String _name,String _mac) throws Exception{
b4a.Tracker.objeto._nameandmac _p = null;
// Each found device is logged as name:mac.
anywheresoftware.b4a.keywords.Common.LogImpl("43801089",_name+":"+_mac,0);
_p = new b4a.Tracker.objeto._nameandmac();
_p.Name = _name;
_p.Mac = _mac;
// devices without a name are ignored
if ((_name).equals("") == false) { 
mostCurrent._founddevices.Add(_p);
// The progress text shows the running count, e.g. three named devices give "Buscando Dispositivos
// (3 encontrados)...".
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Buscando Dispositivos (~ encontrados)...".replace("~",BA.NumberToString(mostCurrent._founddevices.getSize()))));
 };
return "";
}
public static String  _admin_discoveryfinished() throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
int _index = 0;
int _result = 0;
// Discovery is over, so the search progress dialog is closed before the results are shown.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._founddevices.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No se encontraron Dispositivos disponibles."),true);
 }else {
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
{
final int step5 = 1;
final int limit5 = mostCurrent._founddevices.getSize()-1;
for (_index = 0; (step5 > 0 && _index <= limit5) || (step5 < 0 && _index >= limit5); _index = _index + step5) {
// Names are added in the same order as _founddevices, so the index picked in the list is also the
// index of the device there.
_list1.Add(((b4a.Tracker.objeto._nameandmac)(mostCurrent._founddevices.Get(_index))).Name);
 }
};
// InputList is modal and returns CANCEL when dismissed, in which case nothing is connected.
_result = anywheresoftware.b4a.keywords.Common.InputList(_list1,BA.ObjectToCharSequence("Seleccione el Dispositivo"),-1,mostCurrent.activityBA);
if (_result==DialogResponse.CANCEL) { 
if (true) return "";};
mostCurrent._connecteddevice = (b4a.Tracker.objeto._nameandmac)(mostCurrent._founddevices.Get(_result));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Conectando con: "+mostCurrent._connecteddevice.Name+" ("+mostCurrent._connecteddevice.Mac+")"));
// The connection result arrives in serial1_connected, which saves the device under the name
// "NUEVO" set below.
_serial1.Connect(processBA,mostCurrent._connecteddevice.Mac);
_dir_mac = mostCurrent._connecteddevice.Mac;
_nom_dir = "NUEVO";
 };
return "";
}
public static anywheresoftware.b4a.objects.drawable.BitmapDrawable  _bitmaptobitmapdrawable(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bw) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// Centre gravity draws the bitmap at its own size in the middle of the bounds instead of
// stretching it.
_bd.Initialize(_bw.getObject());
_bd.setGravity(Gravity.CENTER);
return _bd;
}
public static String  _cargar_conexiones() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _png = null;
int _i = 0;
int _id = 0;
String _nombre = "";
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_png = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._listcon.Clear();
// The second line of each row is shrunk to size and height 0, so each row shows one cyan line of
// text next to the image.
mostCurrent._listcon.getTwoLinesAndBitmap().Label.setTextColor(Colors.Cyan);
mostCurrent._listcon.getTwoLinesAndBitmap().Label.setTextSize(20f);
mostCurrent._listcon.getTwoLinesAndBitmap().Label.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(50));
mostCurrent._listcon.getTwoLinesAndBitmap().Label.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
mostCurrent._listcon.getTwoLinesAndBitmap().SecondLabel.setTextColor(Colors.Cyan);
mostCurrent._listcon.getTwoLinesAndBitmap().SecondLabel.setTextSize(0f);
mostCurrent._listcon.getTwoLinesAndBitmap().SecondLabel.setHeight(0);
mostCurrent._lblespere.setVisible(true);
// Rows come in id order, so the list shows the oldest connection first.
_cursor1.setObject(_cn.ExecQuery("SELECT * FROM conexiones order by id"));
if (_cursor1.getRowCount()>0) { 
{
final int step8 = 1;
final int limit8 = _cursor1.getRowCount()-1;
for (_i = 0; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = _i + step8) {
_cursor1.setPosition(_i);
// Id is read as text and parsed through double, e.g. "7" becomes 7.
_id = (int)(Double.parseDouble(_cursor1.GetString("Id")));
_nombre = _cursor1.GetString("Nombre");
_png.InitializeSample(File.getDirAssets(),"direccion.png",140,127);
// Item text is "<id> | <name>", e.g. "7 | Planta"; the click handlers cut the id back out of this
// text.
mostCurrent._listcon.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(BA.NumberToString(_id)+" | "+_nombre),BA.ObjectToCharSequence(""),_png.getObject());
 }
};
 };
// The cursor is closed even when the table is empty, and the progress bar shown above is hidden
// again.
_cursor1.Close();
mostCurrent._lblespere.setVisible(false);
return "";
}
public static String  _client_connected(boolean _successful) throws Exception{
// The socket only checks that the Wi-Fi address answers; on success the row is saved with an empty
// Mac, the list reloaded and the socket closed.
if (_successful) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Conexion WIfI guardada exitosamente"),false);
_cn.ExecNonQuery2("INSERT INTO Conexiones (Nombre, Ip, Mac) VALUES(?, ?, '')",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_nom_dir,_dir_wifi}));
_cargar_conexiones();
_cltsock.Close();
 }else {
// On failure the message of the last exception is shown and nothing is saved.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error de Conexion"),processBA);
 };
return "";
}
public static void  _cmdnueva_click() throws Exception{
// The resumable sub gets no parent and returns to the caller at the first list dialog.
ResumableSub_CmdNueva_Click rsub = new ResumableSub_CmdNueva_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_CmdNueva_Click extends BA.ResumableSub {
public ResumableSub_CmdNueva_Click(b4a.Tracker.objeto parent) {
this.parent = parent;
}
b4a.Tracker.objeto parent;
anywheresoftware.b4a.objects.collections.List _options = null;
int _index = 0;
anywheresoftware.b4a.objects.collections.Map _paireddevices = null;
anywheresoftware.b4a.objects.collections.List _devicenames = null;
int _deviceindex = 0;
int _devicechoice = 0;
/**
 * Loop bounds are fields so the paired-device loop can survive across resume calls.
 */
int step10;
int limit10;

// state machine: asks what kind of device to add and waits for each list selection
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_varam = "agregar";
_options = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"Dispositivos Bluetooth","Dispositivos Wi-Fi","Buscar Dispositivos"});
anywheresoftware.b4a.keywords.Common.InputListAsync(_options,BA.ObjectToCharSequence("Que desea Agregar?"),0,processBA,false);
// resume returns after WaitFor and is re-entered with the selected index in result[0] when
// inputlist_result fires.
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 1;
_index = (Integer) (result[0]);
if (true) break;

case 1:
this.state = 26;
// Cancel ends the sub without changing anything.
if (_index!=DialogResponse.CANCEL) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("43211272","Selected color: "+BA.ObjectToString(_options.Get(_index)),0);
if (true) break;

case 4:
this.state = 25;
// 0 picks a paired Bluetooth device, 1 adds a Wi-Fi address and 2 starts Bluetooth discovery.
if (_index==0) {
this.state = 6;
}else if (_index==1) {
this.state = 16;
}else if (_index==2) {
this.state = 18;
}
if (true) break;

case 6:
this.state = 7;
_paireddevices = _serial1.GetPairedDevices();
_devicenames = new anywheresoftware.b4a.objects.collections.List();
_devicenames.Initialize();
 if (true) break;

// States 28, 9 and 29 copy the paired device names into _devicenames one step at a time, in the
// map's key order.
case 7:
this.state = 10;
step10 = 1;
limit10 = _paireddevices.getSize()-1;
_deviceindex = 0;
this.state = 28;
if (true) break;

case 28:
this.state = 10;
if ((step10 > 0 && _deviceindex <= limit10) || (step10 < 0 && _deviceindex >= limit10)) {
this.state = 9;
}
if (true) break;

case 9:
this.state = 29;
_devicenames.Add(_paireddevices.GetKeyAt(_deviceindex));
 if (true) break;

case 29:
this.state = 28;
_deviceindex = _deviceindex + step10;
 if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.InputListAsync(_devicenames,BA.ObjectToCharSequence("Seleccione el Dispositivo Mixertrack a conectarse"),0,processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 30;
return;
case 30:
this.state = 11;
_devicechoice = (Integer) (result[0]);
if (true) break;

case 11:
this.state = 14;
// Cancelling the device list leaves the current addresses untouched.
if (_devicechoice!=DialogResponse.CANCEL) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
// The MAC is looked up by the chosen name, and the name is read from the key at the same index;
// both match because _devicenames was built in key order.
_dir_mac = BA.ObjectToString(_paireddevices.Get(_devicenames.Get(_devicechoice)));
_nom_dir = BA.ObjectToString(_paireddevices.GetKeyAt(_devicechoice));
// The modal naming dialog may replace the paired name before the connect result saves it in
// serial1_connected.
_escriba_nom();
_serial1.Connect(processBA,BA.ObjectToString(_paireddevices.Get(_devicenames.Get(_devicechoice))));
 if (true) break;

case 14:
this.state = 25;
 if (true) break;

case 16:
this.state = 25;
// The address dialog runs first, then the name defaults to "NUEVO" unless the naming dialog gives
// another.
_escriba_wifi();
_nom_dir = "NUEVO";
_escriba_nom();
_cltsock.Initialize("Client");
// The socket connect times out after 20000 ms and reports to client_connected through the "Client"
// prefix.
_cltsock.Connect(processBA,_dir_wifi,_port,20000);
 if (true) break;

case 18:
this.state = 19;
// The found list is reinitialized and emptied so devices from an earlier discovery are not shown
// again.
mostCurrent._founddevices.Initialize();
mostCurrent._founddevices.Clear();
if (true) break;

case 19:
this.state = 24;
// StartDiscovery returning false means discovery could not start; otherwise results come back
// through the admin events.
if (!mostCurrent._admin.StartDiscovery()) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error al iniciar bluetooth"),true);
if (true) break;

case 23:
this.state = 24;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Buscando Dispositivos..."));
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = -1;
 if (true) break;
            }
        }
    
}
}
public static String  _conectar() throws Exception{
// The current addresses are copied into remoto's statics before it starts.
remoto._dir_mac = _dir_mac;
remoto._ip = _dir_wifi;
remoto._nom_mix = _nom_dir;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,remoto.getObject());
return "";
}
public static String  _escriba_mac() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _ip_escuchar = null;
_ip_escuchar = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_ip_escuchar.setHintColor(Colors.ARGB(196,255,140,0));
_ip_escuchar.setInputType(_ip_escuchar.INPUT_TYPE_TEXT);
// Only the positive button with non-empty input changes _dir_mac; cancel or empty input leaves the
// previous value.
if (_ip_escuchar.Show("Escriba la direccion MAC Bluetooth de este Mixer","Direccion MAC","Aceptar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==DialogResponse.POSITIVE) { 
if ((_ip_escuchar.getInput()).equals("") == false) { 
_dir_mac = _ip_escuchar.getInput();};
 };
return "";
}
public static String  _escriba_nom() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _ip_escuchar = null;
_ip_escuchar = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_ip_escuchar.setHintColor(Colors.ARGB(196,255,140,0));
_ip_escuchar.setInputType(_ip_escuchar.INPUT_TYPE_TEXT);
// Only the positive button with non-empty input changes _nom_dir; callers that need to detect a
// cancel blank the field first.
if (_ip_escuchar.Show("Escriba el nombre que desee darle a este Mixer","Nombre de este Dispositivo","Aceptar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==DialogResponse.POSITIVE) { 
if ((_ip_escuchar.getInput()).equals("") == false) { 
_nom_dir = _ip_escuchar.getInput();};
 };
return "";
}
public static String  _escriba_wifi() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _ip_escuchar = null;
_ip_escuchar = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_ip_escuchar.setHintColor(Colors.ARGB(196,255,140,0));
_ip_escuchar.setInputType(_ip_escuchar.INPUT_TYPE_TEXT);
// Only the positive button with non-empty input changes _dir_wifi; otherwise its previous value
// stays.
if (_ip_escuchar.Show("Escriba la direccion Wi-Fi de este Mixer","Direccion Wi-Fi","Aceptar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==DialogResponse.POSITIVE) { 
if ((_ip_escuchar.getInput()).equals("") == false) { 
_dir_wifi = _ip_escuchar.getInput();};
 };
return "";
}
public static String  _globals() throws Exception{
// Runs once per instance from afterFirstLayout, before activity_create, so the views and the
// Bluetooth admin are fresh objects for each new activity.
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._listcon = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._cmdnueva = new anywheresoftware.b4a.objects.ButtonWrapper();
_varam = "";
_id_rec = "";
mostCurrent._admin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
mostCurrent._founddevices = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._connecteddevice = new b4a.Tracker.objeto._nameandmac();
mostCurrent._actoolbarlight1 = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._lblespere = new anywheresoftware.b4a.objects.ProgressBarWrapper();
return "";
}
public static String  _listcon_itemclick(int _position,Object _value) throws Exception{
// the item text starts with the record id followed by " | "
_id_rec = BA.ObjectToString(_value);
// "12 | Planta" gives "12 " with its trailing space, which is then concatenated into the SQL that
// loads the row.
_id_rec = _id_rec.substring(0,_id_rec.indexOf("|"));
// The row's name, MAC and Wi-Fi address are loaded before _conectar passes them to remoto.
_pedir_credenciales();
_conectar();
return "";
}
public static String  _listcon_itemlongclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _options = null;
int _index = 0;
String _nombre_ant = "";
String _dir_mac_ant = "";
String _dir_wifi_ant = "";
_options = new anywheresoftware.b4a.objects.collections.List();
_id_rec = BA.ObjectToString(_value);
_id_rec = _id_rec.substring(0,_id_rec.indexOf("|"));
// The row is loaded first so the rename and modify options can restore its old values when their
// dialog is cancelled.
_pedir_credenciales();
_options.Initialize();
_options.Add("Agregar");
_options.Add("Renombrar");
_options.Add("Modificar Bluetooth");
_options.Add("Modificar Wi-Fi");
_options.Add("Eliminar");
// The options list is modal; cancelling matches none of the branches below.
_index = anywheresoftware.b4a.keywords.Common.InputList(_options,BA.ObjectToCharSequence("Opciones"),0,mostCurrent.activityBA);
_varam = "";
if (_index==0) { 
// "Agregar" runs the same add flow as the add button.
_cmdnueva_click();
 }else if(_index==1) { 
_nombre_ant = _nom_dir;
// The field is blanked before the dialog, so an empty value afterwards means cancel and the old
// value is restored without touching the database.
_nom_dir = "";
_escriba_nom();
if ((_nom_dir).equals("") == false) { 
_cn.ExecNonQuery2("UPDATE Conexiones Set Nombre=? where Id = "+_id_rec,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_nom_dir}));
_cargar_conexiones();
 }else {
_nom_dir = _nombre_ant;
 };
 }else if(_index==2) { 
_dir_mac_ant = _dir_mac;
_dir_mac = "";
_escriba_mac();
if ((_dir_mac).equals("") == false) { 
_cn.ExecNonQuery2("UPDATE Conexiones Set Mac=? where Id = "+_id_rec,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_dir_mac}));
_cargar_conexiones();
 }else {
_dir_mac = _dir_mac_ant;
 };
 }else if(_index==3) { 
_dir_wifi_ant = _dir_wifi;
_dir_wifi = "";
_escriba_wifi();
if ((_dir_wifi).equals("") == false) { 
_cn.ExecNonQuery2("UPDATE Conexiones Set Ip=? where Id = "+_id_rec,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_dir_wifi}));
_cargar_conexiones();
 }else {
_dir_wifi = _dir_wifi_ant;
 };
 }else if(_index==4) { 
// Delete runs without confirmation and the list is reloaded at once.
_cn.ExecNonQuery("delete from Conexiones where Id = "+_id_rec+";");
_cargar_conexiones();
 };
return "";
}
public static String  _loguearse() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor2 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor3 = null;
anywheresoftware.b4a.objects.collections.List _options = null;
int _i = 0;
int _index = 0;
String _nick = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _png = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _delinput = null;
anywheresoftware.b4a.objects.IME _x = null;
String _pass = "";
_options = new anywheresoftware.b4a.objects.collections.List();
_options.Initialize();
// "Anonimo" is always index 0 and the operator nicks follow in table order.
_options.Add("Anonimo");
_cursor1 = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _cn.ExecQuery("SELECT * FROM Operarios"));
if (_cursor1.getRowCount()>0) { 
{
final int step7 = 1;
final int limit7 = _cursor1.getRowCount()-1;
for (_i = 0; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = _i + step7) {
_cursor1.setPosition(_i);
_options.Add(_cursor1.GetString("Nick"));
 }
};
 };
_cursor1.Close();
_index = anywheresoftware.b4a.keywords.Common.InputList(_options,BA.ObjectToCharSequence("Que Operario har\u00e1 el recorrido?"),-1,mostCurrent.activityBA);
// Cancel keeps the current operator unchanged.
if (_index!=DialogResponse.CANCEL) { 
_nick = BA.ObjectToString(_options.Get(_index));
// A pick of index 0, or an operator whose Nick is exactly "Anonimo", logs in as anonymous with id
// 0.
if ((_nick).equals("Anonimo")) { 
_nom_operario = "Anonimo";
_operario = 0;
mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Seleccion de Mixer - Operario: "+_nom_operario));
 }else {
_cursor2 = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _cn.ExecQuery2("SELECT * FROM Operarios where Nick = ?",new String[]{_nick}));
if (_cursor2.getRowCount()>0) { 
_cursor2.setPosition(0);
// operators without a password are logged in directly
if ((_cursor2.GetString("Pass")).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bienvenido "+_nick),false);
_nom_operario = _nick;
_operario = _cursor2.GetInt("Id");
mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Seleccion de Mixer - Operario: "+_nom_operario));
_cursor2.Close();
 return "";
 };
 };
// Operators with a password, or a nick not found, fall through to the password dialog.
_cursor2.Close();
_png = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_png.InitializeSample(File.getDirAssets(),"Foto.bmp",48,48);
_delinput = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_x = new anywheresoftware.b4a.objects.IME();
_x.Initialize("");
_delinput.setPasswordMode(true);
_delinput.setInputType(_delinput.INPUT_TYPE_TEXT);
_delinput.setInput("");
_delinput.setHint("Ingrese su password");
_delinput.setHintColor(Colors.ARGB(196,255,140,0));
// The positive button is "OK" and the cancel button is passed as the negative one, so every result
// except NEGATIVE is treated as a submitted password.
if (_delinput.Show("pueden ser numeros y letras","Ingrese el password de "+_nick,"OK","","Cancelar",mostCurrent.activityBA,_png.getObject())!=DialogResponse.NEGATIVE) { 
_pass = _delinput.getInput();
// The password is checked by querying for a row with both the nick and the password.
_cursor3 = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _cn.ExecQuery2("SELECT * FROM Operarios where Nick = ? and Pass = ?",new String[]{_nick,_pass}));
if (_cursor3.getRowCount()>0) { 
_cursor3.setPosition(0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bienvenido "+_nick),false);
_nom_operario = _nick;
_operario = _cursor3.GetInt("Id");
mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Seleccion de Mixer - Operario: "+_nom_operario));
 }else {
// Wrong data resets the operator to anonymous instead of keeping the earlier login.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Los datos proporcionados no son validos"),BA.ObjectToCharSequence("Error en los datos"),processBA);
_nom_operario = "Anonimo";
_operario = 0;
mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Seleccion de Mixer - Operario: "+_nom_operario));
 };
_cursor3.Close();
 }else {
_nom_operario = "Anonimo";
_operario = 0;
mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Seleccion de Mixer - Operario: "+_nom_operario));
 };
// The IME object is used only to close the keyboard that the password dialog opened.
_x.HideKeyboard(mostCurrent.activityBA);
 };
 };
return "";
}
public static String  _pedir_credenciales() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Loads the row named by _id_rec into the shared connection fields.
_cursor1.setObject(_cn.ExecQuery("SELECT * FROM Conexiones where Id = "+_id_rec+" "));
if (_cursor1.getRowCount()>0) { 
{
final int step4 = 1;
final int limit4 = _cursor1.getRowCount()-1;
for (_i = 0; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = _i + step4) {
// If several rows match, the last one wins; with no rows the previous values are kept.
_cursor1.setPosition(_i);
_nom_dir = _cursor1.GetString("Nombre");
_dir_mac = _cursor1.GetString("Mac");
_dir_wifi = _cursor1.GetString("Ip");
 }
};
 };
_cursor1.Close();
return "";
}
public static String  _serial1_connected(boolean _success) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
// Like the socket, the serial link only checks the device; on success the row is saved, the link
// is dropped and the list reloaded.
if (_success) { 
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cn.ExecNonQuery2("INSERT INTO Conexiones (Nombre, Mac) VALUES(?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_nom_dir,_dir_mac}));
// the newest record is the one just inserted
_cursor1.setObject(_cn.ExecQuery("SELECT * FROM conexiones order by id desc"));
if (_cursor1.getRowCount()>0) { 
_cursor1.setPosition(0);
_id_rec = _cursor1.GetString("Id");
 };
_cursor1.Close();
// An address from a QR scan is stored directly and all QR state is cleared, so the next resume
// does not connect again.
if ((_ip_qr).equals("") == false) { 
_cn.ExecNonQuery2("UPDATE Conexiones Set Ip=? where Id = "+_id_rec,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_ip_qr}));
_ip_qr = "";
_mixer = "";
_nblu = "";
_mac_blu = "";
 }else {
// Without a QR address the user is asked for one; if they cancel, _dir_wifi keeps its earlier
// value and is stored when not empty.
_escriba_wifi();
if ((_dir_wifi).equals("") == false) { 
_cn.ExecNonQuery2("UPDATE Conexiones Set Ip=? where Id = "+_id_rec,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_dir_wifi}));
 };
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Conexion guardada exitosamente"),false);
_serial1.Disconnect();
mostCurrent._lblespere.setVisible(false);
_cargar_conexiones();
 }else {
// On failure the last exception's message is shown and nothing is inserted.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error de Conexion."),processBA);
mostCurrent._lblespere.setVisible(false);
 };
return "";
}
public boolean _onCreateOptionsMenu(Menu menu) {
    // When an activity_createmenu sub exists it receives the menu wrapped as an ACMenuWrapper and
    // the menu is shown; otherwise false means no menu.
    if (processBA.subExists("activity_createmenu")) {
        processBA.raiseEvent2(null, true, "activity_createmenu", false, new ACMenuWrapper(menu));
        return true;
    }
    return false;
}
public static void  _inputlist_result(int _index) throws Exception{
}
/**
 * Name and MAC of a device found by discovery; IsInitialized is only set by Initialize, which also
 * resets both strings to empty.
 */
public static class _nameandmac{
public boolean IsInitialized;
public String Mac;
public String Name;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
		public String toString() {
			// BA.TypeToString builds the text from the fields, for logging.
			return BA.TypeToString(this, false);
		}}

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Only the first successful run per onCreate continues; later posted runs stop here.
            if (afterFirstLayout)
                return;
            // The activity was paused while waiting, so the poll stops; nothing else re-posts it
            // here.
            if (mostCurrent == null)
                return;
            // retry until the layout has been measured
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The layout params are fixed to the measured size before the B4A views are created.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        public boolean onMenuItemClick(android.view.MenuItem item) {
            // The item title is the event sender and the event is "<name>_click", raised on the UI
            // thread.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // A null or true result consumes the key; false on the back key finishes the activity,
            // and false on any other key lets the caller pass it on.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    private static class ResumeMessage implements Runnable {
        /**
         * A weak reference, so a pending message never keeps a destroyed activity alive.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            objeto mc = mostCurrent;
            // The resume event runs only if this activity is still the current one when the
            // message is handled.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (objeto) Resume **");
            // Checked again because mostCurrent may change after setActivityPaused and logging,
            // before the event is raised.
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }
}
