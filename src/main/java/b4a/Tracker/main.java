/*
 * Launcher activity, and the home of the app's shared process state. The lifecycle methods create
 * processBA once, wait for the first layout and then raise activity_create. Activity_Create
 * prepares the database and opens either the drawer screen through Iniciar (active tablet) or the
 * welcome screen with its activation flow. Requests share the single httpjob _hc and the static
 * globals _query, _actividad, _serv, _cli and _pass. Every reply goes through Respuesta with a
 * task number that may chain further requests and end in Iniciar. Each ResumableSub is a state
 * machine that returns after WaitFor or Sleep and re-enters resume when the event arrives.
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
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.audio.SoundPoolWrapper;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACMenuItemWrapper;
import de.amberhome.objects.appcompat.ACMenuWrapper;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends AppCompatActivity implements B4AActivity {
    /**
     * Activity name, "Feedlot" or "Tambo"; it is written into Empresa rows and into activation
     * mails.
     */
    public static String _act = "";
    /**
     * Usually the endpoint path appended to the webservice host, "/fdremoto.php" or
     * "/nremoto.php". The click handlers first copy the spinner's name here and then map "Tambo"
     * to the second path and anything else to the first.
     */
    public static String _actividad = "";
    /**
     * Client id. Together with _pass and _serv it mirrors the Us_Remoto row; _leer_config,
     * Cambiar_Direccion and Respuesta task 2 fill these fields.
     */
    public static String _cli = "";
    /**
     * Process-wide SQLite connection to base.sql in the internal folder. Activity_Create opens it
     * once, and _comprobar_tablas reopens it after replacing the file.
     */
    public static SQL _cn;
    /**
     * Becomes true once GPS.Start succeeds; _globals resets it for every activity instance,
     * together with a new GPS object.
     */
    public static boolean _gpsactivado;
    /**
     * The single job every request reuses. Each caller reruns _initialize (empty name, main as
     * target) before _poststring, then waits for jobdone from _hc.
     */
    public static httpjob _hc;
    /**
     * Device id from _leeriddispositivo; it goes into every remotos query and every activation
     * mail.
     */
    public static String _id_unico = "";
    /**
     * Latitude as text from the last GPS fix; empty until a fix arrives. _lon holds the longitude
     * the same way.
     */
    public static String _lat = "";
    /**
     * Sound id returned when Activity_Create loads ala.wav into _sp.
     */
    public static int _loadid1;
    public static int _loadid2;
    public static String _lon = "";
    /**
     * Raw text of the last QR code, set by escanear._resultado.
     */
    public static String _mresult = "";
    /**
     * Stays 0 until Respuesta task 1 first sees a tablet that is not active; from then on task 1
     * shows its toasts. Example: the startup check sets it to 1 silently, and a later ACTIVAR
     * check shows the not-yet-activated toast.
     */
    public static int _msg;
    /**
     * 0 or 1; chooses which query set ListView1_ItemClick and Respuesta use for operators and
     * mixers. It is stored in Us_Remoto.mtweb.
     */
    public static int _mtweb;
    /**
     * 0/1 option kept in Us_Remoto.no_corta; _mas_op flips it and _leer_config reloads it.
     */
    public static int _no_corta;
    public static String _pass = "";
    public static Phone _phone;
    public static int _playid1;
    public static int _playid2;
    /**
     * 0/1 option kept in Us_Remoto.pregunta, flipped and reloaded the same way as _no_corta.
     */
    public static int _preguntar;
    /**
     * Steers Respuesta task 1: "Activar" makes an empty server reply register this tablet;
     * "Pregunta" or "" only report the status.
     */
    public static String _que = "";
    /**
     * SQL text sent as the POST body. It is shared, so every request overwrites it.
     */
    public static String _query = "";
    /**
     * Requester name from the activation form; it is stored in Empresa and in the remotos
     * registration row.
     */
    public static String _quien = "";
    /**
     * Runtime permission requests; their results come back as activity_permissionresult through
     * onRequestPermissionsResult.
     */
    public static RuntimePermissions _rp;
    /**
     * Address of the client's own server; operator and mixer queries go here, and it is empty when
     * Us_Remoto has no row.
     */
    public static String _serv = "";
    /**
     * Shared mail sender. It is initialized with the event name SMTP, so send results arrive in
     * _smtp_messagesent.
     */
    public static SMTPWrapper _smtp;
    /**
     * Sound pool that Activity_Create sets up with two streams.
     */
    public static SoundPoolWrapper _sp;
    /**
     * Set to "bluetooth" or "wifi" by the two buttons right before objeto is started.
     */
    public static String _tipo = "";
    /**
     * Set once WaitForLayout has seen a measured layout; stops further polling.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises the pause event but keeps mostCurrent and leaves processBA
     * unpaused.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * True only until this process raises its first activity_create.
     */
    static boolean isFirst = true;
    /**
     * The current instance, or null while paused; the static subs reach the views through it.
     */
    public static main mostCurrent;
    /**
     * A paused instance that is not finishing; the next onCreate finishes it, so two instances
     * never stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA created by the first onCreate; the static subs raise their events and run
     * their waits on it.
     */
    public static BA processBA;
    /**
     * Guards initializeProcessGlobals so the module globals run once per process.
     */
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    /**
     * Items collected through addMenuItem for onCreateOptionsMenu; null until the first item is
     * added.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached sub lookups, filled on the first key event and reused afterwards.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ACToolbarLightWrapper _actoolbarlight1 = null;
    public ACActionBar _toolbarhelper = null;
    /**
     * Replaced by Iniciar, which builds the drawer; before that its panels are null.
     */
    public b4xdrawer _drawer = null;
    public ListViewWrapper _listview1 = null;
    public PanelWrapper _lftmenu = null;
    public ButtonWrapper _cmdblu = null;
    public ButtonWrapper _cmdwi = null;
    public ButtonWrapper _cmdactivar = null;
    public ImageViewWrapper _fondo = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public ButtonWrapper _cmdsig = null;
    public LabelWrapper _lblmens = null;
    public ButtonWrapper _cmdconf = null;
    /**
     * Waiting panel. ListView1_ItemClick shows it during operator and mixer requests, and
     * Respuesta tasks 6 and 7 or a failed license check hide it.
     */
    public PanelWrapper _frespere = null;
    public GPS _gps = null;
    /**
     * Activation form panel; SIGUIENTE shows it and ENVIAR hides it again.
     */
    public PanelWrapper _panel = null;
    /**
     * Activity spinner. Index 0 is the placeholder Seleccione, which ENVIAR rejects.
     */
    public SpinnerWrapper _cmbrubro = null;
    public EditTextWrapper _txtrazon = null;
    public EditTextWrapper _txtcontacto = null;
    public EditTextWrapper _txtdireccion = null;
    public EditTextWrapper _txttelefono = null;
    public EditTextWrapper _txtmail = null;
    public objeto _objeto = null;
    public remoto _remoto = null;
    public traducir _traducir = null;
    public escanear _escanear = null;
    public httputils2service _httputils2service = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first onCreate of the process builds processBA and records the display density. A
        // later onCreate finishes a still-referenced earlier instance, provided that instance is
        // not itself.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "b4a.Tracker", "b4a.Tracker.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // Marked paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // requestFeature must come before setContentView; the platform rejects it afterwards.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cleared so that nothing reaches the previous instance's activity BA while this instance
        // waits for its layout.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout poll is scheduled only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Polls every 5 ms until the content layout has a width, then fixes its layout params to the
     * measured size and runs afterFirstLayout once. It stops without acting when no instance is
     * current or the flag is already set.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Copying the measured size into the layout params fixes the content size from this
            // point on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity BA and raises globals, activity_create and activity_resume, in that
     * order. It leaves early when another instance has become current, both before starting and
     * again after activity_create, because the create sub may start or finish activities.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "b4a.Tracker", "b4a.Tracker.main");

        // Only a weak reference is shared, so the process BA never keeps this activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Shell mode only: the first run raises SHELL, and every run raises CREATE with the
        // objects the shell needs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "b4a.Tracker.main", processBA, activityBA, _activity,
                    Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run once per process; the view globals run for every new instance,
        // because views belong to the activity.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is passed before it is cleared, so only the first create of the process sees
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        // The instance is unpaused just before the resume event, so subs run from activity_resume
        // see a running activity.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu now that create has run. It is called by reflection, and a
        // failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * Enables the home button when activity_actionbarhomeclick exists, then lets a hook take over.
     * Otherwise it adds every collected item, each raising <eventname>_click in lower case when
     * clicked. It returns false when no items were collected, so no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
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
            // The event name is lower-cased with the BA culture so it matches the sub name
            // exactly.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick and consumes the selection; every
        // other item goes to the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu stays shown after the hook has run.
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
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises <eventname>_click from the UI, with the item title as sender, and always consumes the
     * click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * A hook can consume the key first. When activity_keypress exists, Back on API 18 and later is
     * answered true at once and handled in a posted runnable. Other keys are handled inline and
     * consumed only when the sub asks for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress. A null or true return consumes the key; false on Back finishes the
     * activity; false on any other key hands it to the platform. Example: the sub returns false
     * for Back, so finish() runs and true is returned.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern for key-up: the hook first, then activity_keyup if it exists, whose null or
     * true return consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * setIntent makes getIntent return this new intent for any later code.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Skipped until the first layout has created _activity, and also for instances that are no
     * longer current. It dismisses dialogs and raises activity_pause with isFinishing as the
     * userclosed flag. Unless dontPause is set, it then marks processBA paused and clears
     * mostCurrent.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Kept only when the activity is not finishing, so the next onCreate can finish this
        // instance.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference, so a destroyed instance is never finished again.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // The resume event is posted, so it runs after onResume returns. During the first
            // create it comes from afterFirstLayout instead.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume only if the instance that posted it is still current when the message
     * runs; a pause or a newer instance in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            main mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises globals, which runs _globals for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult per permission, pairing permissions[i] with
     * grantResults[i]; a permission counts as granted only when its code equals
     * PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] eventArgs = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    /**
     * True when any of the app's activities is current. The non-short-circuit | evaluates every
     * operand; since each operand is a plain field read, this has no side effects.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null | objeto.mostCurrent != null | remoto.mostCurrent != null
                | escanear.mostCurrent != null;
    }

    /**
     * Runs Activity_Create until its first wait; the rest continues when the awaited event
     * arrives.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * Startup sequence. It prepares the window and size, copies que_mostrar.ini and base.sql from
     * assets only when they are missing, opens and upgrades the database, and reads Empresa. An
     * Empresa row with Estado 1 goes straight to Iniciar. Otherwise the welcome layout loads, with
     * ACTIVAR offered when Razon is set; with no row at all, a remotos query is sent when
     * _actividad is already known. The cursor _rs is closed on every path, either before Iniciar
     * or in the final state.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        main parent;
        boolean _firsttime;
        JavaObject _ctxt = null;
        LayoutValues _lv = null;
        JavaObject _jo = null;
        b4xpagesmanager _pm = null;
        SQL.CursorWrapper _rs = null;
        String _dispositivo = "";
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // Each state sets its successor before acting, and continue moves to it at once. A
                // return after WaitFor leaves resume until the event re-enters it with result.
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // Android P and later: the window is allowed to extend into the display
                        // cutout.
                        if (Phone.getSdkVersion() >= Build.VERSION_CODES.P) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _ctxt = new JavaObject();
                        _ctxt.InitializeContext(processBA);
                        _ctxt.RunMethodJO("getWindow", (Object[]) Common.Null)
                                .RunMethodJO("getAttributes", (Object[]) Common.Null)
                                .SetField("layoutInDisplayCutoutMode",
                                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                        continue;
                    case 4:
                        state = 5;
                        // The real display size includes the system bars, so the activity view is
                        // stretched over the whole screen. windowfocuschanged(true) starts the
                        // delayed system-UI change.
                        _getrealsize();
                        _activity_windowfocuschanged(true);
                        _lv = _getrealsize();
                        _jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                mostCurrent._activity.getObject());
                        // The view's bottom and right edges are set to the real height and width,
                        // and the wrapper's height and width are then set to the same values.
                        _jo.RunMethod("setBottom", new Object[]{_lv.Height});
                        _jo.RunMethod("setRight", new Object[]{_lv.Width});
                        mostCurrent._activity.setHeight(_lv.Height);
                        mostCurrent._activity.setWidth(_lv.Width);
                        // Initializing this manager makes it b4xpages._delegate.
                        _pm = new b4xpagesmanager();
                        _pm._initialize(mostCurrent.activityBA, mostCurrent._activity);
                        // Lets later disk and network work on the main thread run without
                        // StrictMode violations.
                        _disablestrictmode();
                        continue;
                    case 5:
                        state = 8;
                        // The file is copied only when missing, so an existing file keeps its data
                        // across launches.
                        if (!File.Exists(File.getDirInternal(), "que_mostrar.ini")) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        File.Copy(File.getDirAssets(), "que_mostrar.ini", File.getDirInternal(), "que_mostrar.ini");
                        continue;
                    case 8:
                        state = 11;
                        if (!File.Exists(File.getDirInternal(), "base.sql")) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        File.Copy(File.getDirAssets(), "base.sql", File.getDirInternal(), "base.sql");
                        continue;
                    case 11:
                        state = 14;
                        // _cn is process-wide; a new activity instance in the same process reuses
                        // the open connection instead of reopening the file.
                        if (!_cn.IsInitialized()) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        _cn.Initialize(File.getDirInternal(), "base.sql", false);
                        continue;
                    case 14:
                        state = 15;
                        // The schema upgrades must run before the Empresa query, which reads the
                        // actividad column those upgrades may add.
                        _comprobar_tablas();
                        _sp.Initialize(2);
                        _loadid1 = _sp.Load(File.getDirAssets(), "ala.wav");
                        // The device id is read once here and reused by every later query in the
                        // process.
                        _id_unico = _leeriddispositivo();
                        _rs = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                _cn.ExecQuery("SELECT * FROM Empresa"));
                        continue;
                    case 15:
                        state = 43;
                        // With at least one Empresa row, its first row decides the path; with
                        // none, the welcome screen is shown.
                        if (_rs.getRowCount() > 0) {
                            state = 17;
                        } else {
                            state = 32;
                        }
                        continue;
                    case 17:
                        state = 18;
                        _rs.setPosition(0);
                        continue;
                    case 18:
                        state = 23;
                        // Only the exact text Feedlot selects the Feedlot endpoint; any other
                        // value, empty included, selects the Tambo endpoint.
                        if (_rs.GetString("actividad").equals("Feedlot")) {
                            state = 20;
                        } else {
                            state = 22;
                        }
                        continue;
                    case 20:
                        state = 23;
                        _actividad = "/fdremoto.php";
                        _act = "Feedlot";
                        continue;
                    case 22:
                        state = 23;
                        _actividad = "/nremoto.php";
                        _act = "Tambo";
                        continue;
                    case 23:
                        state = 26;
                        // Estado 1 is the mark that Respuesta task 1 writes into Empresa once the
                        // server reports this tablet as active.
                        if (_rs.GetInt("Estado") == 1) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        // active tablet: go straight to the main screen
                        _rs.Close();
                        // Returning after Iniciar ends this sub, so the final state that closes
                        // the cursor is never reached on this path; that is why the cursor is
                        // closed just before.
                        _iniciar();
                        return;
                    case 26:
                        state = 27;
                        mostCurrent._activity.LoadLayout("Bienvenido", mostCurrent.activityBA);
                        Common.ProgressDialogHide();
                        // The GPS object is initialized with event prefix GPS, so fixes reach
                        // _gps_locationchanged and fill _lat and _lon for the activation mail.
                        mostCurrent._gps.Initialize("GPS");
                        _iniciar_gps();
                        continue;
                    case 27:
                        state = 30;
                        // A non-empty Razon switches the button text and tag to ACTIVAR, so the
                        // next press re-queries the activation state instead of showing the form.
                        if (!_rs.GetString("Razon").equals("")) {
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 30;
                        mostCurrent._cmdsig.setText(BA.ObjectToCharSequence("ACTIVAR"));
                        mostCurrent._cmdsig.setTag("ACTIVAR");
                        mostCurrent._lblmens.setText(BA.ObjectToCharSequence("Presione el boton activar para comprobar el estado de activacion o pongase en contacto con Soporte Tecnico al celular: 0000 - 0000000"));
                        continue;
                    case 30:
                        state = 43;
                        continue;
                    case 32:
                        state = 33;
                        mostCurrent._activity.LoadLayout("Bienvenido", mostCurrent.activityBA);
                        Common.ProgressDialogHide();
                        mostCurrent._gps.Initialize("GPS");
                        _iniciar_gps();
                        continue;
                    case 33:
                        state = 42;
                        // On a fresh process _actividad is still empty here, so the query is
                        // skipped and the welcome screen waits for the user.
                        if (!_actividad.equals("")) {
                            state = 35;
                        }
                        continue;
                    case 35:
                        state = 36;
                        Common.ProgressDialogShow(mostCurrent.activityBA,
                                BA.ObjectToCharSequence("Conectando con el servidor"));
                        _dispositivo = _leeriddispositivo();
                        _que = "Pregunta";
                        // The tablet is looked up in remotos by its device id.
                        _query = "SELECT * FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring("http://webservice.example" + _actividad, _query);
                        // Resumes in state 44 when _hc raises jobdone; result[0] is the job
                        // itself.
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 44;
                        return;
                    case 44:
                        state = 36;
                        _j = (httpjob) result[0];
                        continue;
                    case 36:
                        state = 41;
                        if (_j._success) {
                            state = 38;
                        } else {
                            state = 40;
                        }
                        continue;
                    case 38:
                        state = 41;
                        Common.LogImpl("4131151", _j._getstring(), 0);
                        // Task 1 handles the remotos reply; _que Pregunta means it only reports
                        // the status and never registers the tablet.
                        _respuesta(_j._getstring(), 1);
                        continue;
                    case 40:
                        state = 41;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 41:
                        state = 42;
                        // Released on both outcomes; releasing only clears the response text.
                        _j._release();
                        continue;
                    case 42:
                        state = 43;
                        continue;
                    case 43:
                        state = -1;
                        // Final state, reached by every path except the direct jump to Iniciar.
                        _rs.Close();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Adds a single salir item with a 32-dip icon that always shows. ACToolBarLight1_MenuItemClick
     * recognises it by that title. After clearing the menu passed in, the item is added to the
     * toolbar's own menu.
     */
    public static String _activity_createmenu(ACMenuWrapper _menu) throws Exception {
        BitmapDrawable _bd = null;
        _menu.Clear();
        _bd = _bitmaptobitmapdrawable(Common.LoadBitmapResize(File.getDirAssets(), "salir.png",
                Common.DipToCurrent(32), Common.DipToCurrent(32), true));
        mostCurrent._actoolbarlight1.getMenu().Add2(0, 0, BA.ObjectToCharSequence("salir"), _bd.getObject())
                .setShowAsAction(ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Exiting on a user close ends the process, so the next launch is a first-time create
        // again.
        if (_userclosed) {
            Common.ExitApplication();
        }
        return "";
    }

    /**
     * Grants walk a fixed chain: each granted permission in the list requests the next one, from
     * phone state to write storage, call phone, fine location, read storage and finally record
     * audio. A denial ends the chain, and so does record audio itself or a permission outside the
     * list (index -1, such as CAMERA).
     */
    public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
        Common.LogImpl("4786433", "Permission: " + Common.SmartStringFormatter("", _permission) + "\nResult: "
                + Common.SmartStringFormatter("", _result), 0);
        switch (BA.switchObjectToInt(_permission, "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO")) {
            case 0:
                if (_result) {
                    _rp.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                break;
            case 1:
                if (_result) {
                    _rp.CheckAndRequest(processBA, "android.permission.CALL_PHONE");
                }
                break;
            case 2:
                if (_result) {
                    _rp.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
                }
                break;
            case 3:
                if (_result) {
                    _rp.CheckAndRequest(processBA, "android.permission.READ_EXTERNAL_STORAGE");
                }
                break;
            case 4:
                if (_result) {
                    _rp.CheckAndRequest(processBA, "android.permission.RECORD_AUDIO");
                }
                break;
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Every resume starts the camera and location permission requests again.
        _initializecamera();
        return "";
    }

    public static void _activity_windowfocuschanged(boolean _hasfocus) throws Exception {
        ResumableSub_Activity_WindowFocusChanged rsub = new ResumableSub_Activity_WindowFocusChanged(null, _hasfocus);
        rsub.resume(processBA, null);
    }

    /**
     * With focus, it waits 300 ms and then sets the system UI flags on the activity view; without
     * focus it only logs. An exception inside the guarded states jumps to state 8, which logs and
     * ends, instead of escaping.
     */
    public static class ResumableSub_Activity_WindowFocusChanged extends BA.ResumableSub {
        public ResumableSub_Activity_WindowFocusChanged(main parent, boolean _hasfocus) {
            this.parent = parent;
            this._hasfocus = _hasfocus;
        }

        main parent;
        boolean _hasfocus;
        JavaObject _jo = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            Common.LogImpl("4327681", BA.ObjectToString(_hasfocus), 0);
                            continue;
                        case 1:
                            state = 10;
                            if (_hasfocus) {
                                state = 3;
                            }
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 9;
                            // catchState names the state an exception jumps to; 0 means the
                            // exception is rethrown.
                            catchState = 8;
                            state = 6;
                            continue;
                        case 6:
                            state = 9;
                            catchState = 8;
                            _jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                    mostCurrent._activity.getObject());
                            // Sleep suspends the sub here; state 11 continues 300 ms later.
                            Common.Sleep(processBA, this, 300);
                            state = 11;
                            return;
                        case 11:
                            state = 9;
                            // immersive full screen
                            _jo.RunMethod("setSystemUiVisibility", new Object[]{5894});
                            continue;
                        case 8:
                            state = 9;
                            catchState = 0;
                            Common.LogImpl("4327688", "error", 0);
                            continue;
                        case 9:
                            state = 10;
                            catchState = 0;
                            continue;
                        case 10:
                            state = -1;
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    // The catch handling shared by all guarded subs: with catchState 0 the
                    // exception propagates; otherwise the state moves to catchState and the
                    // exception is stored as LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _actoolbarlight1_menuitemclick(ACMenuItemWrapper _item) throws Exception {
        ResumableSub_ACToolBarLight1_MenuItemClick rsub = new ResumableSub_ACToolBarLight1_MenuItemClick(null, _item);
        rsub.resume(processBA, null);
    }

    /**
     * Asks for confirmation only for the salir item. The dialog result arrives through
     * msgbox_result, and only POSITIVE (Si) exits. Any other title does nothing.
     */
    public static class ResumableSub_ACToolBarLight1_MenuItemClick extends BA.ResumableSub {
        public ResumableSub_ACToolBarLight1_MenuItemClick(main parent, ACMenuItemWrapper _item) {
            this.parent = parent;
            this._item = _item;
        }

        main parent;
        ACMenuItemWrapper _item;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("41835009", "Clicked: " + _item.getTitle(), 0);
                        continue;
                    case 1:
                        state = 8;
                        if (_item.getTitle().equals("salir")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("\u00bfRealmente desea salir de la app?"),
                                BA.ObjectToCharSequence("\u00bfSalir de Mixertrack?"), "Si", "", "No",
                                Common.LoadBitmap(File.getDirAssets(), "m.png"), processBA, false);
                        // Resumes in state 9 with the button code in result[0].
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 9;
                        return;
                    case 9:
                        state = 4;
                        _result = (Integer) result[0];
                        continue;
                    case 4:
                        state = 7;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        Common.ExitApplication();
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Toggles the drawer from the toolbar's navigation button; the drawer must already have been
     * built by Iniciar.
     */
    public static String _actoolbarlight1_navigationitemclick() throws Exception {
        b4xdrawer drawer = mostCurrent._drawer;
        drawer._setleftopen(Common.Not(drawer._getleftopen()));
        return "";
    }

    public static BitmapDrawable _bitmaptobitmapdrawable(CanvasWrapper.BitmapWrapper _bitmap1) throws Exception {
        BitmapDrawable _outputIcon = null;
        _outputIcon = new BitmapDrawable();
        _outputIcon.Initialize(_bitmap1.getObject());
        // Gravity center draws the bitmap at its own size in the middle instead of stretching it.
        _outputIcon.setGravity(Gravity.CENTER);
        return _outputIcon;
    }

    public static void _cambiar_direccion() throws Exception {
        ResumableSub_Cambiar_Direccion rsub = new ResumableSub_Cambiar_Direccion(null);
        rsub.resume(processBA, null);
    }

    /**
     * Edits the server connection. It loads Us_Remoto, asks in turn for the client number,
     * password and server address (each prefilled), then asks whether the web platform is used.
     * Cancel on any text dialog shows a toast and ends without saving. The answers replace
     * Us_Remoto before the login query is sent, so they stay stored whatever the server replies;
     * Respuesta task 5 reports the outcome.
     */
    public static class ResumableSub_Cambiar_Direccion extends BA.ResumableSub {
        public ResumableSub_Cambiar_Direccion(main parent) {
            this.parent = parent;
        }

        main parent;
        SQL.CursorWrapper _rs = null;
        int _i = 0;
        InputDialog _id = null;
        int _p = 0;
        IME _ime1 = null;
        List _options = null;
        int _index = 0;
        httpjob _j = null;
        int limit7;
        int step7;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _rs = new SQL.CursorWrapper();
                        _cli = "";
                        _pass = "";
                        // Default server address for when Us_Remoto has no row.
                        _serv = "http://webservice.example/nremoto.php";
                        _rs = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                _cn.ExecQuery("SELECT * FROM Us_Remoto"));
                        continue;
                    case 1:
                        state = 8;
                        if (_rs.getRowCount() > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 7;
                        this.step7 = 1;
                        // Every row overwrites the globals, so the last row wins. Example: three
                        // rows leave the values of row 2.
                        this.limit7 = _rs.getRowCount() - 1;
                        _i = 0;
                        state = 46;
                        continue;
                    case 46:
                        state = 7;
                        if ((this.step7 > 0 && _i <= limit7) || (this.step7 < 0 && _i >= limit7)) {
                            state = 6;
                        }
                        continue;
                    case 47:
                        state = 46;
                        _i = _i + this.step7;
                        continue;
                    case 6:
                        state = 47;
                        _rs.setPosition(_i);
                        _cli = BA.NumberToString(_rs.GetInt("id"));
                        _serv = _rs.GetString("Nombre");
                        _pass = _rs.GetString("pass");
                        _mtweb = _rs.GetInt("mtweb");
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = 9;
                        _rs.Close();
                        _id = new InputDialog();
                        _p = 0;
                        _ime1 = new IME();
                        _ime1.Initialize("");
                        _id.setPasswordMode(false);
                        _id.setInputType(_id.INPUT_TYPE_TEXT);
                        _id.setInput(_cli);
                        _id.setHint("Numero de Cliente");
                        _id.setHintColor(Colors.ARGB(196, 255, 140, 0));
                        // InputDialog.Show is modal and returns the button code, so the next state
                        // can test _p without a wait.
                        _p = _id.Show("el Numero de Cliente", "Cliente Mixertrack", "OK", "", "Cancelar",
                                mostCurrent.activityBA, (Bitmap) Common.Null);
                        continue;
                    case 9:
                        state = 14;
                        if (_p != DialogResponse.NEGATIVE) {
                            state = 11;
                        } else {
                            state = 13;
                        }
                        continue;
                    case 11:
                        state = 14;
                        _cli = _id.getInput();
                        continue;
                    case 13:
                        state = 14;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No se completo la operacion"), true);
                        return;
                    case 14:
                        state = 15;
                        // The keyboard is hidden between dialogs so it does not stay up over the
                        // next one.
                        _ime1.HideKeyboard(mostCurrent.activityBA);
                        _ime1.Initialize("");
                        _id.setPasswordMode(false);
                        _id.setInputType(_id.INPUT_TYPE_TEXT);
                        _id.setInput(_pass);
                        _id.setHint("Password de Cliente");
                        _id.setHintColor(Colors.ARGB(196, 255, 140, 0));
                        _p = _id.Show("el Password de Cliente", "Cliente Mixertrack", "OK", "", "Cancelar",
                                mostCurrent.activityBA, (Bitmap) Common.Null);
                        continue;
                    case 15:
                        state = 20;
                        if (_p != DialogResponse.NEGATIVE) {
                            state = 17;
                        } else {
                            state = 19;
                        }
                        continue;
                    case 17:
                        state = 20;
                        _pass = _id.getInput();
                        continue;
                    case 19:
                        state = 20;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No se completo la operacion"), true);
                        return;
                    case 20:
                        state = 21;
                        _ime1.HideKeyboard(mostCurrent.activityBA);
                        _ime1.Initialize("");
                        _id.setPasswordMode(false);
                        _id.setInputType(_id.INPUT_TYPE_TEXT);
                        _id.setInput(_serv);
                        _id.setHint("Direccion del Servidor");
                        _id.setHintColor(Colors.ARGB(196, 255, 140, 0));
                        _p = _id.Show("Direccion del Servidor", "Direccion de base de datos mixertrack", "OK", "",
                                "Cancelar", mostCurrent.activityBA, (Bitmap) Common.Null);
                        continue;
                    case 21:
                        state = 26;
                        if (_p != DialogResponse.NEGATIVE) {
                            state = 23;
                        } else {
                            state = 25;
                        }
                        continue;
                    case 23:
                        state = 26;
                        _serv = _id.getInput();
                        continue;
                    case 25:
                        state = 26;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No se completo la operacion"), true);
                        return;
                    case 26:
                        state = 27;
                        _ime1.HideKeyboard(mostCurrent.activityBA);
                        // Entries are indexed 0 No and 1 Si; the pick returns asynchronously
                        // through inputlist_result.
                        _options = Common.ArrayToList(new Object[]{"No", "Si"});
                        Common.InputListAsync(_options,
                                BA.ObjectToCharSequence("\u00bfutiliza la plataforma mixertrack web?"), 0,
                                processBA, false);
                        // Resumes in state 48 with the chosen index in result[0].
                        Common.WaitFor("inputlist_result", processBA, this, null);
                        state = 48;
                        return;
                    case 48:
                        state = 27;
                        _index = (Integer) result[0];
                        continue;
                    case 27:
                        state = 36;
                        // Cancel keeps the _mtweb loaded from the row; otherwise index 0 (No) sets
                        // 0 and index 1 (Si) sets 1.
                        if (_index != DialogResponse.CANCEL) {
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 30;
                        Common.LogImpl("41572940", "Plataforma Elegida: " + BA.ObjectToString(_options.Get(_index)), 0);
                        continue;
                    case 30:
                        state = 35;
                        if (_options.Get(_index).equals("Si")) {
                            state = 32;
                        } else {
                            state = 34;
                        }
                        continue;
                    case 32:
                        state = 35;
                        _mtweb = 1;
                        continue;
                    case 34:
                        state = 35;
                        _mtweb = 0;
                        continue;
                    case 35:
                        state = 36;
                        continue;
                    case 36:
                        state = 39;
                        // An empty address ends the sub here: after the platform choice, but
                        // before anything is saved.
                        if (_serv.equals("")) {
                            state = 38;
                        }
                        continue;
                    case 38:
                        state = 39;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Falta la direccion del servidor para conectarse"),
                                true);
                        return;
                    case 39:
                        state = 40;
                        Common.ProgressDialogShow(mostCurrent.activityBA,
                                BA.ObjectToCharSequence("Conectando con el servidor"));
                        // Us_Remoto always ends up holding just this one row.
                        _cn.ExecNonQuery("delete from Us_Remoto ");
                        _cn.ExecNonQuery2("INSERT INTO Us_Remoto (Nombre, id, pass, mtweb ) VALUES(?, ?, ?, ?)",
                                Common.ArrayToList(new Object[]{_serv, _cli, _pass, _mtweb}));
                        // The login check goes to the address just entered, not to the fixed
                        // webservice.
                        _query = "SELECT * FROM clientes where id = " + _cli + " and password = '" + _pass + "'";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring(_serv, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 49;
                        return;
                    case 49:
                        state = 40;
                        _j = (httpjob) result[0];
                        continue;
                    case 40:
                        state = 45;
                        if (_j._success) {
                            state = 42;
                        } else {
                            state = 44;
                        }
                        continue;
                    case 42:
                        state = 45;
                        Common.LogImpl("41572965", _j._getstring(), 0);
                        // Task 5 only reports whether the reply contains any row.
                        _respuesta(_j._getstring(), 5);
                        continue;
                    case 44:
                        state = 45;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 45:
                        state = -1;
                        _j._release();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static void _cmbrubro_itemclick(int _position, Object _value) throws Exception {
        ResumableSub_CmbRubro_ItemClick rsub = new ResumableSub_CmbRubro_ItemClick(null, _position, _value);
        rsub.resume(processBA, null);
    }

    /**
     * Handles a spinner pick. It rewrites config.ini with the chosen activity, maps the activity
     * to an endpoint and asks that endpoint for this tablet's remotos row. A reply goes to
     * Respuesta task 1 with whatever _que was set last; a failure is only released.
     */
    public static class ResumableSub_CmbRubro_ItemClick extends BA.ResumableSub {
        public ResumableSub_CmbRubro_ItemClick(main parent, int _position, Object _value) {
            this.parent = parent;
            this._position = _position;
            this._value = _value;
        }

        main parent;
        int _position;
        Object _value;
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Deleting first leaves config.ini holding just the new value.
                        File.Delete(File.getDirInternal(), "config.ini");
                        mostCurrent._traducir._wrini(mostCurrent.activityBA, File.getDirInternal(), "config.ini",
                                "PRINCIPAL:MENU", "ACTIVIDAD", mostCurrent._cmbrubro.getSelectedItem());
                        _actividad = mostCurrent._cmbrubro.getSelectedItem();
                        _act = _actividad;
                        continue;
                    case 1:
                        state = 6;
                        // Only Tambo maps to /nremoto.php; Feedlot and the Seleccione placeholder
                        // both map to /fdremoto.php.
                        if (_actividad.equals("Tambo")) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        _actividad = "/nremoto.php";
                        continue;
                    case 5:
                        state = 6;
                        _actividad = "/fdremoto.php";
                        continue;
                    case 6:
                        state = 7;
                        _query = "SELECT * FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring("http://webservice.example" + _actividad, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 13;
                        return;
                    case 13:
                        state = 7;
                        _j = (httpjob) result[0];
                        continue;
                    case 7:
                        state = 12;
                        if (_j._success) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        Common.LogImpl("41179666", _j._getstring(), 0);
                        _respuesta(_j._getstring(), 1);
                        continue;
                    case 11:
                        state = 12;
                        continue;
                    case 12:
                        state = -1;
                        _j._release();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * _tipo records which button opened objeto; _cmdwi_click does the same with "wifi".
     */
    public static String _cmdblu_click() throws Exception {
        _tipo = "bluetooth";
        Common.StartActivity(processBA, mostCurrent._objeto.getObject());
        return "";
    }

    public static void _cmdsig_click() throws Exception {
        ResumableSub_CmdSig_Click rsub = new ResumableSub_CmdSig_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * The button's tag drives a three-step flow. SIGUIENTE shows the form, fills the spinner and
     * changes the tag to ENVIAR. ENVIAR requires a real activity, records it, mails the activation
     * request and sends the remotos query with _que Activar. ACTIVAR rechecks the tablet's state
     * with _que empty. Any other tag does nothing.
     */
    public static class ResumableSub_CmdSig_Click extends BA.ResumableSub {
        public ResumableSub_CmdSig_Click(main parent) {
            this.parent = parent;
        }

        main parent;
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 34;
                        // The tag, not the visible text, selects the branch; Activity_Create and
                        // this sub set both.
                        if (mostCurrent._cmdsig.getTag().equals("SIGUIENTE")) {
                            state = 3;
                        } else if (mostCurrent._cmdsig.getTag().equals("ENVIAR")) {
                            state = 5;
                        } else if (mostCurrent._cmdsig.getTag().equals("ACTIVAR")) {
                            state = 23;
                        }
                        continue;
                    case 3:
                        state = 34;
                        mostCurrent._panel.setVisible(true);
                        mostCurrent._panel.BringToFront();
                        mostCurrent._lblmens.setVisible(false);
                        mostCurrent._cmdsig.setTag("ENVIAR");
                        mostCurrent._cmdsig.BringToFront();
                        mostCurrent._cmbrubro.Clear();
                        mostCurrent._cmbrubro.Add("Seleccione");
                        mostCurrent._cmbrubro.Add("Feedlot");
                        mostCurrent._cmbrubro.Add("Tambo");
                        // Index 0 is the placeholder that the ENVIAR branch rejects.
                        mostCurrent._cmbrubro.setSelectedIndex(0);
                        // Starts GPS so the coordinates are available for the request mail.
                        _iniciar_gps();
                        continue;
                    case 5:
                        state = 6;
                        continue;
                    case 6:
                        state = 9;
                        // Still on the placeholder: a message is shown and the sub returns,
                        // leaving the tag ENVIAR so the user can retry.
                        if (mostCurrent._cmbrubro.getSelectedItem().equals("Seleccione")) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Debe seleccionar una actividad antes de enviar"),
                                BA.ObjectToCharSequence("Seleccion de rubro requerido"), processBA);
                        return;
                    case 9:
                        state = 10;
                        _actividad = mostCurrent._cmbrubro.getSelectedItem();
                        _act = _actividad;
                        continue;
                    case 10:
                        state = 15;
                        if (_actividad.equals("Tambo")) {
                            state = 12;
                        } else {
                            state = 14;
                        }
                        continue;
                    case 12:
                        state = 15;
                        _actividad = "/nremoto.php";
                        continue;
                    case 14:
                        state = 15;
                        _actividad = "/fdremoto.php";
                        continue;
                    case 15:
                        state = 16;
                        // The company name typed in the form becomes _quien, which task 1 later
                        // stores in Empresa.
                        _quien = mostCurrent._txtrazon.getText();
                        File.Delete(File.getDirInternal(), "config.ini");
                        mostCurrent._traducir._wrini(mostCurrent.activityBA, File.getDirInternal(), "config.ini",
                                "PRINCIPAL:MENU", "ACTIVIDAD", mostCurrent._cmbrubro.getSelectedItem());
                        // Suspends for 10 ms; state 35 continues with the mail.
                        Common.Sleep(processBA, this, 10);
                        state = 35;
                        return;
                    case 35:
                        state = 16;
                        // Send is asynchronous and its outcome arrives in _smtp_messagesent; the
                        // remotos query below goes out without waiting for the mail.
                        _smtp.Initialize("smtp.gmail.com", 465, "sender@mail.example", "YOUR_SMTP_PASSWORD", "SMTP");
                        _smtp.setUseSSL(true);
                        _smtp.getTo().Add("support@mail.example");
                        _smtp.getCC().Add("admin@mail.example");
                        _smtp.setSubject("PEDIDO DE ACTIVACION MIXERTRACK REMOTO");
                        _smtp.setBody("LA SIGUIENTE EMPRESA QUIERE ACTIVAR EL SISTEMA ''MIXERTRACK REMOTO'' PARA LA ACTIVIDAD "
                                + mostCurrent._cmbrubro.getSelectedItem() + "\n\nRAZON SOCIAL: "
                                + mostCurrent._txtrazon.getText() + "\nCONTACTO: " + mostCurrent._txtcontacto.getText()
                                + "\nDIRECCION: " + mostCurrent._txtdireccion.getText() + "\nTELEFONO: "
                                + mostCurrent._txttelefono.getText() + "\nE-M@IL: " + mostCurrent._txtmail.getText()
                                + "\nID-TABLET: " + _id_unico + "\nGPS: https://maps.google.com?q=" + _lat + ","
                                + _lon);
                        // quoted-printable escaping of '='
                        _smtp.setBody(_smtp.getBody().replace("=", "=3D"));
                        // Example of the replacement just above: a body containing q=-34.6,-58.4
                        // reads q=3D-34.6,-58.4 afterwards.
                        _smtp.Send(processBA);
                        // The tag becomes ACTIVAR right away, so the next press checks the status
                        // instead of sending the request again.
                        mostCurrent._cmdsig.setTag("ACTIVAR");
                        mostCurrent._panel.setVisible(false);
                        mostCurrent._lblmens.setVisible(true);
                        mostCurrent._lblmens.setText(BA.ObjectToCharSequence("El proceso de activacion esta en curso, pongase en contacto con Soporte Tecnico al celular: 0000 - 0000000"));
                        // _que Activar makes task 1 register this tablet when the server has no
                        // row for it.
                        _que = "Activar";
                        _query = "SELECT * FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring("http://webservice.example" + _actividad, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 36;
                        return;
                    case 36:
                        state = 16;
                        _j = (httpjob) result[0];
                        continue;
                    case 16:
                        state = 21;
                        if (_j._success) {
                            state = 18;
                        } else {
                            state = 20;
                        }
                        continue;
                    case 18:
                        state = 21;
                        Common.LogImpl("41245233", _j._getstring(), 0);
                        // Task 1 either marks the tablet active and fetches the client, registers
                        // it, or ends with the status.
                        _respuesta(_j._getstring(), 1);
                        continue;
                    case 20:
                        state = 21;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al tratar de enviar el pedido de activacion"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 21:
                        state = 34;
                        _j._release();
                        continue;
                    case 23:
                        state = 24;
                        continue;
                    case 24:
                        state = 27;
                        // The schema check runs only when an activity path is already known.
                        if (!_actividad.equals("")) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 27;
                        _comprobar_tablas();
                        continue;
                    case 27:
                        state = 28;
                        Common.ProgressDialogShow(mostCurrent.activityBA,
                                BA.ObjectToCharSequence("Conectando con el servidor"));
                        // _que empty: task 1 only reports the status and never registers the
                        // tablet.
                        _que = "";
                        _query = "SELECT * FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring("http://webservice.example" + _actividad, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 37;
                        return;
                    case 37:
                        state = 28;
                        _j = (httpjob) result[0];
                        continue;
                    case 28:
                        state = 33;
                        if (_j._success) {
                            state = 30;
                        } else {
                            state = 32;
                        }
                        continue;
                    case 30:
                        state = 33;
                        Common.LogImpl("41245253", _j._getstring(), 0);
                        _respuesta(_j._getstring(), 1);
                        continue;
                    case 32:
                        state = 33;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al tratar de recibir el mensaje de activacion"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 33:
                        state = 34;
                        _j._release();
                        continue;
                    case 34:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static void _cmdsig_viejo() throws Exception {
        ResumableSub_CmdSig_Viejo rsub = new ResumableSub_CmdSig_Viejo(null);
        rsub.resume(processBA, null);
    }

    /**
     * Activation flow keyed on the button's text instead of its tag. PEDIR ACTIVACION picks an
     * activity, asks for a name, mails the request, queries remotos and stores an Empresa row.
     * ACTIVAR checks the state like the ACTIVAR branch of CmdSig_Click. The whole flow sits in one
     * guarded region: an exception shows its message as a toast, and every path ends by hiding the
     * progress dialog.
     */
    public static class ResumableSub_CmdSig_Viejo extends BA.ResumableSub {
        public ResumableSub_CmdSig_Viejo(main parent) {
            this.parent = parent;
        }

        main parent;
        InputDialog _id = null;
        String _dispositivo = "";
        int _p = 0;
        IME _ime1 = null;
        List _options = null;
        int _index = 0;
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _query = "";
                            _id = new InputDialog();
                            _dispositivo = "";
                            _p = 0;
                            _ime1 = new IME();
                            _act = "";
                            continue;
                        case 1:
                            state = 40;
                            catchState = 39;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 39;
                            continue;
                        case 4:
                            state = 37;
                            // The exact button text decides the branch; any other text goes
                            // straight to the end state.
                            if (mostCurrent._cmdsig.getText().equals("PEDIR ACTIVACION")) {
                                state = 6;
                            } else if (mostCurrent._cmdsig.getText().equals("ACTIVAR")) {
                                state = 30;
                            }
                            continue;
                        case 6:
                            state = 7;
                            _que = "Activar";
                            _options = Common.ArrayToList(new Object[]{"Tambo", "Feedlot"});
                            Common.InputListAsync(_options,
                                    BA.ObjectToCharSequence("\u00bfpara que actividad pide esta activacion?"), 0,
                                    processBA, false);
                            Common.WaitFor("inputlist_result", processBA, this, null);
                            state = 41;
                            return;
                        case 41:
                            state = 7;
                            _index = (Integer) result[0];
                            continue;
                        case 7:
                            state = 10;
                            // Cancel leaves _actividad as it was, and _act stays empty because
                            // state 0 cleared it.
                            if (_index != DialogResponse.CANCEL) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            Common.LogImpl("41310735", "Actividad Elegida: " + BA.ObjectToString(_options.Get(_index)), 0);
                            _actividad = BA.ObjectToString(_options.Get(_index));
                            _act = BA.ObjectToString(_options.Get(_index));
                            continue;
                        case 10:
                            state = 11;
                            _ime1.Initialize("");
                            _id.setPasswordMode(false);
                            _id.setInputType(_id.INPUT_TYPE_TEXT);
                            _id.setInput("");
                            _id.setHint("nombre o razon social");
                            _id.setHintColor(Colors.ARGB(196, 255, 140, 0));
                            _p = _id.Show("Ingrese su nombre o razon social", "\u00bfQUIEN PIDE ESTA ACTIVACION?", "OK",
                                    "", "Cancelar", mostCurrent.activityBA, (Bitmap) Common.Null);
                            continue;
                        case 11:
                            state = 16;
                            // Unlike Cambiar_Direccion, a cancelled name dialog continues with the
                            // previous _quien.
                            if (_p != DialogResponse.NEGATIVE) {
                                state = 13;
                            } else {
                                state = 15;
                            }
                            continue;
                        case 13:
                            state = 16;
                            _quien = _id.getInput();
                            continue;
                        case 15:
                            state = 16;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("No se completo la operacion"), true);
                            continue;
                        case 16:
                            state = 17;
                            _ime1.HideKeyboard(mostCurrent.activityBA);
                            // The mail uses the freshly read device id, while the remotos query
                            // below uses _id_unico.
                            _dispositivo = _leeriddispositivo();
                            _smtp.Initialize("smtp.gmail.com", 465, "sender@mail.example", "YOUR_SMTP_PASSWORD", "SMTP");
                            _smtp.setUseSSL(true);
                            _smtp.getTo().Add("support@mail.example");
                            _smtp.getCC().Add("admin@mail.example");
                            _smtp.setSubject("PEDIDO DE ACTIVACION DE TABLETS REMOTAS");
                            _smtp.setBody("LA EMPRESA " + _quien + " QUIERE ACTIVAR LA TABLET REMOTA ID: " + _dispositivo
                                    + "\nACTIVIDAD: " + _act + "\nGPS: https://maps.google.com?q=" + _lat + "," + _lon);
                            _smtp.setBody(_smtp.getBody().replace("=", "=3D"));
                            _smtp.Send(processBA);
                            Common.MsgboxAsync(BA.ObjectToCharSequence("El proceso de activacion esta en curso, pongase en contacto con Soporte Tecnico al celular: 0000 - 0000000"),
                                    BA.ObjectToCharSequence("ACTIVACION EN CURSO"), processBA);
                            _query = "SELECT * FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                            _hc._initialize(processBA, "", getObject());
                            continue;
                        // Example: picking Tambo maps to /nremoto.php. After a cancelled pick,
                        // _actividad may already hold a path, which is not Tambo and so maps to
                        // /fdremoto.php.
                        case 17:
                            state = 22;
                            if (_actividad.equals("Tambo")) {
                                state = 19;
                            } else {
                                state = 21;
                            }
                            continue;
                        case 19:
                            state = 22;
                            _actividad = "/nremoto.php";
                            continue;
                        case 21:
                            state = 22;
                            _actividad = "/fdremoto.php";
                            continue;
                        case 22:
                            state = 23;
                            _hc._poststring("http://webservice.example" + _actividad, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 42;
                            return;
                        case 42:
                            state = 23;
                            _j = (httpjob) result[0];
                            continue;
                        case 23:
                            state = 28;
                            if (_j._success) {
                                state = 25;
                            } else {
                                state = 27;
                            }
                            continue;
                        case 25:
                            state = 28;
                            Common.LogImpl("41310780", _j._getstring(), 0);
                            _respuesta(_j._getstring(), 1);
                            continue;
                        case 27:
                            state = 28;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 28:
                            state = 37;
                            _j._release();
                            // The Empresa row is written after the reply whatever its outcome,
                            // starting with '0' where task 1 writes '1'.
                            _cn.ExecNonQuery2("INSERT INTO Empresa VALUES('0', ?, ?)",
                                    Common.ArrayToList(new Object[]{_quien, _act}));
                            continue;
                        case 30:
                            state = 31;
                            Common.ProgressDialogShow(mostCurrent.activityBA,
                                    BA.ObjectToCharSequence("Conectando con el servidor"));
                            // The schema is checked before the status query, as in the ACTIVAR
                            // branch of CmdSig_Click.
                            _comprobar_tablas();
                            _dispositivo = _leeriddispositivo();
                            _que = "Pregunta";
                            _query = "SELECT * FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                            _hc._initialize(processBA, "", getObject());
                            _hc._poststring("http://webservice.example" + _actividad, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 43;
                            return;
                        case 43:
                            state = 31;
                            _j = (httpjob) result[0];
                            continue;
                        case 31:
                            state = 36;
                            if (_j._success) {
                                state = 33;
                            } else {
                                state = 35;
                            }
                            continue;
                        case 33:
                            state = 36;
                            Common.LogImpl("41310797", _j._getstring(), 0);
                            _respuesta(_j._getstring(), 1);
                            continue;
                        case 35:
                            state = 36;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 36:
                            state = 37;
                            _j._release();
                            continue;
                        case 37:
                            state = 40;
                            continue;
                        // Reached only through an exception: shows its message, then falls through
                        // into the final state.
                        case 39:
                            state = 40;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA)
                                    .getMessage()), true);
                            continue;
                        case 40:
                            state = -1;
                            catchState = 0;
                            // Every path through state 40 hides the progress dialog.
                            Common.ProgressDialogHide();
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static String _cmdwi_click() throws Exception {
        _tipo = "wifi";
        Common.StartActivity(processBA, mostCurrent._objeto.getObject());
        return "";
    }

    /**
     * Probes in order. When a probe fails, that step's repair runs and the whole check starts
     * again, so each call adds at most one missing piece. Example: a database without no_corta and
     * mtweb fails at step 3 (adds no_corta, rechecks), then at step 5 (adds mtweb, rechecks), then
     * passes. A missing Conexiones.Mac replaces the whole file with the asset copy. Errors thrown
     * by a repair propagate to the caller.
     */
    public static String _comprobar_tablas() throws Exception {
        int _paso = 0;
        // each step probes a table/column added in a later schema version
        _paso = 1;
        try {
            AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _cn.ExecQuery("SELECT Mac FROM Conexiones")).Close();
            _paso = 2;
            AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _cn.ExecQuery("SELECT pregunta FROM Us_Remoto")).Close();
            _paso = 3;
            AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _cn.ExecQuery("SELECT no_corta FROM Us_Remoto")).Close();
            _paso = 4;
            AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _cn.ExecQuery("SELECT actividad FROM Empresa")).Close();
            _paso = 5;
            AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _cn.ExecQuery("SELECT mtweb FROM Us_Remoto")).Close();
        } catch (Exception e) {
            // _paso still holds the step whose probe threw, which selects the repair.
            processBA.setLastException(e);
            switch (_paso) {
                case 1:
                    // The connection is closed before the file is overwritten, and reopened on the
                    // new copy.
                    _cn.Close();
                    File.Copy(File.getDirAssets(), "base.sql", File.getDirInternal(), "base.sql");
                    _cn.Initialize(File.getDirInternal(), "base.sql", false);
                    _comprobar_tablas();
                    break;
                case 2:
                    _cn.ExecNonQuery("alter table Us_Remoto add column pregunta INT(11);");
                    // Existing rows get 0 in the new column, or 'Tambo' for Empresa.actividad, so
                    // later reads of those columns find values.
                    _cn.ExecNonQuery("Update Us_Remoto Set pregunta = 0;");
                    _comprobar_tablas();
                    break;
                case 3:
                    _cn.ExecNonQuery("alter table Us_Remoto add column no_corta INT(11);");
                    _cn.ExecNonQuery("Update Us_Remoto Set no_corta = 0;");
                    _comprobar_tablas();
                    break;
                case 4:
                    _cn.ExecNonQuery("alter table Empresa add column actividad text;");
                    _cn.ExecNonQuery("Update Empresa Set actividad = 'Tambo';");
                    _comprobar_tablas();
                    break;
                case 5:
                    _cn.ExecNonQuery("alter table Us_Remoto add mtweb INT(11);");
                    _cn.ExecNonQuery("Update Us_Remoto Set mtweb = 0;");
                    _comprobar_tablas();
                    break;
                default:
                    Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),
                            BA.ObjectToCharSequence("Error al Comprobar Tablas"), processBA);
                    break;
            }
        }
        return "";
    }

    /**
     * Reads SDK_INT by reflection and, on any SDK above 9, installs a permit-all thread policy for
     * the calling thread.
     */
    public static String _disablestrictmode() throws Exception {
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("android.os.Build.VERSION");
        if (BA.ObjectToNumber(_jo.GetField("SDK_INT")) > 9.0) {
            JavaObject _policy = new JavaObject()
                    .InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder", (Object[]) Common.Null)
                    .RunMethodJO("permitAll", (Object[]) Common.Null).RunMethodJO("build", (Object[]) Common.Null);
            new JavaObject().InitializeStatic("android.os.StrictMode")
                    .RunMethod("setThreadPolicy", new Object[]{_policy.getObject()});
        }
        return "";
    }

    public static void _envia_base() throws Exception {
        ResumableSub_Envia_Base rsub = new ResumableSub_Envia_Base(null);
        rsub.resume(processBA, null);
    }

    /**
     * Mails base.sql to the support address as an attachment. The 100 ms sleep splits the setup
     * from the send, and the outcome arrives in _smtp_messagesent.
     */
    public static class ResumableSub_Envia_Base extends BA.ResumableSub {
        public ResumableSub_Envia_Base(main parent) {
            this.parent = parent;
        }

        main parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Enviando base de datos a Mixer Track para su verificacion, espere..."),
                                true);
                        _smtp.Initialize("smtp.gmail.com", 465, "sender@mail.example", "YOUR_SMTP_PASSWORD", "SMTP");
                        _smtp.setUseSSL(true);
                        _smtp.getTo().Add("support@mail.example");
                        _smtp.AddAttachment(File.getDirInternal(), "base.sql");
                        Common.Sleep(processBA, this, 100);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _smtp.setSubject("BASE DE DATOS - REMOTO");
                        _smtp.setBody("EL DISPOSITIVO " + _id_unico
                                + "  LE ENVIA LA BASE DE DATOS DE MIXERTRACK REMOTO PARA QUE CORROBORE SU FUNCIONAMIENTO");
                        _smtp.Send(processBA);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Reads the full physical display size through Display.getRealSize, system bars included.
     * Scale is the pixels-per-dip ratio: at density 2.0, DipToCurrent(100) is 200, so Scale is
     * 2.0.
     */
    public static LayoutValues _getrealsize() throws Exception {
        LayoutValues _lv = new LayoutValues();
        JavaObject _context = new JavaObject();
        _context.InitializeContext(processBA);
        JavaObject _windowservice = _context.RunMethodJO("getSystemService", new Object[]{"window"});
        JavaObject _display = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _windowservice.RunMethod("getDefaultDisplay", (Object[]) Common.Null));
        JavaObject _point = new JavaObject();
        _point.InitializeNewInstance("android.graphics.Point", (Object[]) Common.Null);
        _display.RunMethod("getRealSize", new Object[]{_point.getObject()});
        _lv.Width = (int) BA.ObjectToNumber(_point.GetField("x"));
        _lv.Height = (int) BA.ObjectToNumber(_point.GetField("y"));
        Common.LogImpl("4262155", BA.NumberToString(_lv.Height), 0);
        double _dip100 = Common.DipToCurrent(100);
        _lv.Scale = (float) (_dip100 / 100.0);
        return _lv;
    }

    /**
     * Creates fresh view wrappers and a new GPS object for each activity instance; the layouts
     * loaded later bind these wrappers to their views. _gpsactivado is reset with the new GPS
     * object, so _iniciar_gps starts it again.
     */
    public static String _globals() throws Exception {
        mostCurrent._actoolbarlight1 = new ACToolbarLightWrapper();
        mostCurrent._toolbarhelper = new ACActionBar();
        mostCurrent._drawer = new b4xdrawer();
        mostCurrent._listview1 = new ListViewWrapper();
        mostCurrent._lftmenu = new PanelWrapper();
        mostCurrent._cmdblu = new ButtonWrapper();
        mostCurrent._cmdwi = new ButtonWrapper();
        mostCurrent._cmdactivar = new ButtonWrapper();
        mostCurrent._fondo = new ImageViewWrapper();
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._label2 = new LabelWrapper();
        mostCurrent._cmdsig = new ButtonWrapper();
        mostCurrent._lblmens = new LabelWrapper();
        mostCurrent._cmdconf = new ButtonWrapper();
        mostCurrent._frespere = new PanelWrapper();
        mostCurrent._gps = new GPS();
        _gpsactivado = false;
        _lat = "";
        _lon = "";
        mostCurrent._panel = new PanelWrapper();
        mostCurrent._cmbrubro = new SpinnerWrapper();
        mostCurrent._txtrazon = new EditTextWrapper();
        mostCurrent._txtcontacto = new EditTextWrapper();
        mostCurrent._txtdireccion = new EditTextWrapper();
        mostCurrent._txttelefono = new EditTextWrapper();
        mostCurrent._txtmail = new EditTextWrapper();
        return "";
    }

    public static String _gps_locationchanged(LocationWrapper _location1) throws Exception {
        // Kept as text because they are only joined into the map links of the mails.
        _lat = BA.NumberToString(_location1.getLatitude());
        _lon = BA.NumberToString(_location1.getLongitude());
        return "";
    }

    public static void _iniciar() throws Exception {
        ResumableSub_Iniciar rsub = new ResumableSub_Iniciar(null);
        rsub.resume(processBA, null);
    }

    /**
     * Builds the main screen. It starts the license check, replaces all views with the drawer
     * (Principal in the center, Left on the side), reads the server settings, sets up the toolbar
     * and the four menu entries, and shows the release notes. On Android 12 and later it then
     * waits for the bluetooth permission. Exceptions in the guarded block show a message box.
     */
    public static class ResumableSub_Iniciar extends BA.ResumableSub {
        public ResumableSub_Iniciar(main parent) {
            this.parent = parent;
        }

        main parent;
        BitmapDrawable _bd = null;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 14;
                            catchState = 13;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 13;
                            // _leer_vencimiento returns at its first wait, so the screen below is
                            // built before the license reply arrives; a deactivated reply later
                            // replaces it with the welcome layout.
                            _leer_vencimiento();
                            mostCurrent._activity.RemoveAllViews();
                            // The drawer is 300 dip wide and fills the activity view.
                            mostCurrent._drawer._initialize(mostCurrent.activityBA, getObject(), "Drawer",
                                    AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                            mostCurrent._activity.getObject()), Common.DipToCurrent(300));
                            mostCurrent._drawer._getcenterpanel().LoadLayout("Principal", mostCurrent.activityBA);
                            // Settings must be read before any drawer action that queries _serv.
                            _leer_config();
                            mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
                            mostCurrent._toolbarhelper.setShowUpIndicator(true);
                            mostCurrent._actoolbarlight1.setColor(-8751498);
                            mostCurrent._actoolbarlight1.InitMenuListener();
                            _bd = new BitmapDrawable();
                            _bd.Initialize(Common.LoadBitmap(File.getDirAssets(), "hamburger.png").getObject());
                            mostCurrent._toolbarhelper.setUpIndicatorDrawable(_bd.getObject());
                            mostCurrent._actoolbarlight1.InitMenuListener();
                            mostCurrent._actoolbarlight1.setTitle(BA.ObjectToCharSequence("Mixer Track Remoto - "));
                            // The subtitle shows the numeric version code.
                            mostCurrent._actoolbarlight1.setSubTitle(BA.ObjectToCharSequence("Version: "
                                    + BA.NumberToString(B4AApplication.getVersionCode())));
                            mostCurrent._drawer._getleftpanel().LoadLayout("Left", mostCurrent.activityBA);
                            mostCurrent._drawer._getleftpanel().setColor(Colors.Black);
                            // These four entries are in the position order that
                            // ListView1_ItemClick switches on: 0 server, 1 operators, 2 mixers, 3
                            // options.
                            mostCurrent._listview1.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Cuenta en la Nube"),
                                    BA.ObjectToCharSequence("local o servidor central"),
                                    Common.LoadBitmap(File.getDirAssets(), "nube.png").getObject());
                            mostCurrent._listview1.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Recibir Operarios"),
                                    BA.ObjectToCharSequence(""),
                                    Common.LoadBitmap(File.getDirAssets(), "recibir.png").getObject());
                            mostCurrent._listview1.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Recibir Mixers Asociados"),
                                    BA.ObjectToCharSequence(""),
                                    Common.LoadBitmap(File.getDirAssets(), "recibir.png").getObject());
                            mostCurrent._listview1.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Mas Opciones"),
                                    BA.ObjectToCharSequence(""),
                                    Common.LoadBitmap(File.getDirAssets(), "hamburger.png").getObject());
                            // Modal when it shows anything, so the permission step below waits
                            // until the notes are dismissed.
                            _verificarnovedades();
                            continue;
                        case 4:
                            state = 11;
                            // Android 12 (S) and later need BLUETOOTH_CONNECT at run time.
                            if (Phone.getSdkVersion() >= Build.VERSION_CODES.S) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            _rp.CheckAndRequest(processBA, "android.permission.BLUETOOTH_CONNECT");
                            // Waits for b4xpage_permissionresult; result[0] is the permission and
                            // result[1] the grant flag.
                            Common.WaitFor("b4xpage_permissionresult", processBA, this, null);
                            state = 15;
                            return;
                        case 15:
                            state = 7;
                            _permission = (String) result[0];
                            _result = (Boolean) result[1];
                            continue;
                        case 7:
                            state = 10;
                            // A denial only shows a toast and ends; the screen stays built.
                            if (!_result) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Sin Permiso de Conexion a Bluetooth"), false);
                            return;
                        case 10:
                            state = 11;
                            continue;
                        case 11:
                            state = 14;
                            continue;
                        case 13:
                            state = 14;
                            catchState = 0;
                            Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA)
                                    .getMessage()), BA.ObjectToCharSequence("Error en Iniciar"), processBA);
                            continue;
                        case 14:
                            state = -1;
                            catchState = 0;
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts GPS with no minimum time or distance, at most once per activity instance. A disabled
     * GPS is left alone. An exception, such as a missing location permission, requests fine
     * location and leaves _gpsactivado false, so a later call tries again.
     */
    public static String _iniciar_gps() throws Exception {
        try {
            if (mostCurrent._gps.getGPSEnabled() && !_gpsactivado) {
                mostCurrent._gps.Start(processBA, 0L, 0.0F);
                _gpsactivado = true;
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            _rp.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
        }
        return "";
    }

    public static void _initializecamera() throws Exception {
        ResumableSub_InitializeCamera rsub = new ResumableSub_InitializeCamera(null);
        rsub.resume(processBA, null);
    }

    /**
     * Requests CAMERA and waits for its result, then requests ACCESS_FINE_LOCATION and waits
     * again; each result is kept in the sub's fields, and the sub then ends.
     */
    public static class ResumableSub_InitializeCamera extends BA.ResumableSub {
        public ResumableSub_InitializeCamera(main parent) {
            this.parent = parent;
        }

        main parent;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        _rp.CheckAndRequest(processBA, "android.permission.CAMERA");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        _rp.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 2;
                        return;
                    case 2:
                        state = -1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Loads the first Us_Remoto row into the connection globals; with no row, all of them are
     * reset to empty text and 0.
     */
    public static String _leer_config() throws Exception {
        SQL.CursorWrapper _rs = null;
        _rs = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _cn.ExecQuery("SELECT * FROM Us_Remoto"));
        if (_rs.getRowCount() > 0) {
            _rs.setPosition(0);
            _serv = _rs.GetString("Nombre");
            _cli = _rs.GetString("id");
            _pass = _rs.GetString("pass");
            _preguntar = _rs.GetInt("pregunta");
            _no_corta = _rs.GetInt("no_corta");
            _mtweb = _rs.GetInt("mtweb");
        } else {
            _serv = "";
            _cli = "";
            _pass = "";
            _preguntar = 0;
            _no_corta = 0;
            _mtweb = 0;
        }
        _rs.Close();
        return "";
    }

    public static void _leer_vencimiento() throws Exception {
        ResumableSub_Leer_Vencimiento rsub = new ResumableSub_Leer_Vencimiento(null);
        rsub.resume(processBA, null);
    }

    /**
     * License check that asks the endpoint for this tablet's Estado. Estado "0" replaces the
     * screen with the welcome layout, hides the button and writes Estado 0 into Empresa, so the
     * next Activity_Create no longer goes straight to Iniciar. A failed request only informs the
     * user. Any exception, such as a reply that is not a JSON array, ends with a message and
     * closes the app.
     */
    public static class ResumableSub_Leer_Vencimiento extends BA.ResumableSub {
        public ResumableSub_Leer_Vencimiento(main parent) {
            this.parent = parent;
        }

        main parent;
        JSONParser _parser = null;
        List _matriz = null;
        String _res = "";
        Map _m = null;
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _parser = new JSONParser();
                            _matriz = new List();
                            _res = "";
                            _m = new Map();
                            _query = "";
                            continue;
                        case 1:
                            state = 16;
                            catchState = 15;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 15;
                            _query = "SELECT Estado FROM remotos where Id_Tablet_Remoto = '" + _id_unico + "'";
                            _hc._initialize(processBA, "", getObject());
                            // Sent to the host plus _actividad, which Activity_Create set from
                            // Empresa.actividad before calling Iniciar.
                            _hc._poststring("http://webservice.example" + _actividad, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 17;
                            return;
                        case 17:
                            state = 4;
                            _j = (httpjob) result[0];
                            continue;
                        case 4:
                            state = 13;
                            if (_j._success) {
                                state = 6;
                            } else {
                                state = 12;
                            }
                            continue;
                        case 6:
                            state = 7;
                            _res = _j._getstring();
                            Common.LogImpl("4720909", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            // Only the first element is read; an empty array makes Get(0) throw,
                            // which lands in state 15 and closes the app.
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(0));
                            continue;
                        case 7:
                            state = 10;
                            // equals("0") matches only a string value; a JSON number 0 parses as a
                            // number and does not match.
                            if (_m.Get("Estado").equals("0")) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            mostCurrent._activity.RemoveAllViews();
                            mostCurrent._activity.LoadLayout("Bienvenido", mostCurrent.activityBA);
                            mostCurrent._cmdsig.setVisible(false);
                            mostCurrent._lblmens.setText(BA.ObjectToCharSequence("\u00a1\u00a1SU DISPOSITIVO A SIDO DESACTIVADO!!, por activaciones pongase en contacto con Soporte Tecnico al celular: 0000 - 0000000"));
                            // Every Empresa row gets Estado 0.
                            _cn.ExecNonQuery("update Empresa set Estado = 0 ;");
                            continue;
                        case 10:
                            state = 13;
                            Common.ProgressDialogHide();
                            continue;
                        case 12:
                            state = 13;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Sin Conexion a Internet"), true);
                            mostCurrent._frespere.setVisible(false);
                            Common.ProgressDialogHide();
                            continue;
                        case 13:
                            state = 16;
                            _j._release();
                            continue;
                        case 15:
                            state = 16;
                            catchState = 0;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Error de Verificacion de licencia la app se cerrara"),
                                    BA.ObjectToCharSequence("Licencia Corrupta"), processBA);
                            // MsgboxAsync does not block, so Finish and ExitApplication run
                            // immediately after it.
                            mostCurrent._activity.Finish();
                            Common.ExitApplication();
                            continue;
                        case 16:
                            state = -1;
                            catchState = 0;
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Uses Build.SERIAL, read by reflection; when it reads unknown in any letter case, the
     * android_id setting is used instead.
     */
    public static String _leeriddispositivo() throws Exception {
        String _id1 = BA.ObjectToString(new Reflection().GetStaticField("android.os.Build", "SERIAL"));
        if (_id1.toLowerCase().equals("unknown")) {
            return Phone.GetSettings("android_id");
        }
        return _id1;
    }

    public static void _listview1_itemclick(int _position, Object _value) throws Exception {
        ResumableSub_ListView1_ItemClick rsub = new ResumableSub_ListView1_ItemClick(null, _position, _value);
        rsub.resume(processBA, null);
    }

    /**
     * Drawer menu actions by position: 0 edits the server settings, 1 receives operators, 2
     * receives mixers, 3 opens the options list. The waiting panel frespere is shown for 1 and 2.
     * Operators come from the Operarios query (task 6) when _mtweb is 0 and from the usuarios
     * query (task 8) otherwise; mixers exist only with _mtweb 0 (task 7). The drawer toggle in
     * state 40 runs when the chosen branch ends, so after a request it waits for the reply.
     */
    public static class ResumableSub_ListView1_ItemClick extends BA.ResumableSub {
        public ResumableSub_ListView1_ItemClick(main parent, int _position, Object _value) {
            this.parent = parent;
            this._position = _position;
            this._value = _value;
        }

        main parent;
        int _position;
        Object _value;
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _query = "";
                        Common.LogImpl("41966085", BA.ObjectToString(_value), 0);
                        continue;
                    case 1:
                        state = 40;
                        // Positions outside 0 to 3 go straight to the drawer toggle.
                        switch (_position) {
                            case 0:
                                state = 3;
                                break;
                            case 1:
                                state = 5;
                                break;
                            case 2:
                                state = 25;
                                break;
                            case 3:
                                state = 39;
                                break;
                        }
                        continue;
                    case 3:
                        state = 40;
                        // Cambiar_Direccion runs through its modal dialogs and returns at its
                        // first wait; this sub then toggles the drawer.
                        _cambiar_direccion();
                        continue;
                    case 5:
                        state = 6;
                        mostCurrent._frespere.setVisible(true);
                        continue;
                    case 6:
                        state = 23;
                        if (_mtweb == 0) {
                            state = 8;
                        } else {
                            state = 16;
                        }
                        continue;
                    case 8:
                        state = 9;
                        // Operator and mixer lists are requested from the client's own server
                        // _serv, filtered by the client id.
                        _query = "SELECT * FROM Operarios where Cliente = " + _cli;
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring(_serv, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 41;
                        return;
                    case 41:
                        state = 9;
                        _j = (httpjob) result[0];
                        continue;
                    case 9:
                        state = 14;
                        if (_j._success) {
                            state = 11;
                        } else {
                            state = 13;
                        }
                        continue;
                    case 11:
                        state = 14;
                        Common.LogImpl("41966098", _j._getstring(), 0);
                        _respuesta(_j._getstring(), 6);
                        continue;
                    case 13:
                        state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al tratar de recibir operarios"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 14:
                        state = 23;
                        _j._release();
                        continue;
                    case 16:
                        state = 17;
                        // Web-platform operators are all users flagged operario = 1; no client
                        // filter applies.
                        _query = "SELECT * FROM usuarios where operario = 1";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring(_serv, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 42;
                        return;
                    case 42:
                        state = 17;
                        _j = (httpjob) result[0];
                        continue;
                    case 17:
                        state = 22;
                        if (_j._success) {
                            state = 19;
                        } else {
                            state = 21;
                        }
                        continue;
                    case 19:
                        state = 22;
                        Common.LogImpl("41966110", _j._getstring(), 0);
                        _respuesta(_j._getstring(), 8);
                        continue;
                    case 21:
                        state = 22;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al tratar de recibir operarios de mixertrackweb"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 22:
                        state = 23;
                        _j._release();
                        continue;
                    case 23:
                        state = 40;
                        continue;
                    case 25:
                        state = 26;
                        mostCurrent._frespere.setVisible(true);
                        continue;
                    case 26:
                        state = 37;
                        if (_mtweb == 0) {
                            state = 28;
                        } else {
                            state = 36;
                        }
                        continue;
                    case 28:
                        state = 29;
                        _query = "SELECT * FROM Tablets where Cliente = " + _cli
                                + " and dir_mac is not null and dir_ip is not null and dir_mac <> '' and dir_ip <> '' and titulo <> ''";
                        _hc._initialize(processBA, "", getObject());
                        _hc._poststring(_serv, _query);
                        Common.WaitFor("jobdone", processBA, this, _hc);
                        state = 43;
                        return;
                    case 43:
                        state = 29;
                        _j = (httpjob) result[0];
                        continue;
                    case 29:
                        state = 34;
                        if (_j._success) {
                            state = 31;
                        } else {
                            state = 33;
                        }
                        continue;
                    case 31:
                        state = 34;
                        Common.LogImpl("41966126", _j._getstring(), 0);
                        _respuesta(_j._getstring(), 7);
                        continue;
                    case 33:
                        state = 34;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice"),
                                BA.ObjectToCharSequence("Sin Conexion"), processBA);
                        continue;
                    case 34:
                        state = 37;
                        _j._release();
                        continue;
                    case 36:
                        state = 37;
                        // Mixers are unavailable with _mtweb 1, so the panel is hidden at once and
                        // a toast explains why.
                        mostCurrent._frespere.setVisible(false);
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Esta opcion no esta disponible para mixertrackweb"),
                                true);
                        continue;
                    case 37:
                        state = 40;
                        continue;
                    case 39:
                        state = 40;
                        _mas_op();
                        continue;
                    case 40:
                        state = -1;
                        // The item was clicked in the open drawer, so toggling closes it.
                        mostCurrent._drawer._setleftopen(Common.Not(mostCurrent._drawer._getleftopen()));
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Offers two toggles whose text reflects the current values; picking one flips that value and
     * updates every Us_Remoto row. Example: with _preguntar 1 the first entry reads "no mostrar…";
     * picking it sets 0 and runs Update Us_Remoto Set pregunta = 0. InputList is modal and starts
     * with nothing preselected (-1).
     */
    public static String _mas_op() throws Exception {
        List _options = null;
        int _index = 0;
        _options = new List();
        _options.Initialize();
        if (_preguntar == 1) {
            _options.Add("no mostrar mensaje de confirmacion al presionar un boton");
        } else {
            _options.Add("mostrar mensaje de confirmacion al presionar un boton");
        }
        if (_no_corta == 1) {
            _options.Add("Desconectar del mixer luego de la carga");
        } else {
            _options.Add("No desconectar del mixer luego de la carga");
        }
        _index = Common.InputList(_options, BA.ObjectToCharSequence("Seleccione"), -1, mostCurrent.activityBA);
        if (_index != DialogResponse.CANCEL) {
            if (_index == 0) {
                if (_preguntar == 1) {
                    _preguntar = 0;
                } else {
                    _preguntar = 1;
                }
                _cn.ExecNonQuery("Update Us_Remoto Set pregunta = " + BA.NumberToString(_preguntar) + ";");
            } else if (_index == 1) {
                if (_no_corta == 1) {
                    _no_corta = 0;
                } else {
                    _no_corta = 1;
                }
                _cn.ExecNonQuery("Update Us_Remoto Set no_corta = " + BA.NumberToString(_no_corta) + ";");
            } else if (_index == 2) {
                _envia_base();
            }
        }
        return "";
    }

    /**
     * Runs every module's process globals once per process. The flag is set first, so a failure is
     * not retried.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                objeto._process_globals();
                remoto._process_globals();
                traducir._process_globals();
                escanear._process_globals();
                httputils2service._process_globals();
                b4xpages._process_globals();
                b4xcollections._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Resets all process globals and creates the shared helpers _hc, _cn, _smtp, _sp and _rp
     * before any create sub uses them.
     */
    public static String _process_globals() throws Exception {
        _tipo = "";
        _sp = new SoundPoolWrapper();
        _loadid1 = 0;
        _playid1 = 0;
        _loadid2 = 0;
        _playid2 = 0;
        _smtp = new SMTPWrapper();
        _query = "";
        _hc = new httpjob();
        _id_unico = "";
        _quien = "";
        _cn = new SQL();
        _msg = 0;
        _que = "";
        _serv = "";
        _cli = "";
        _pass = "";
        _preguntar = 0;
        _no_corta = 0;
        _actividad = "";
        _act = "";
        _mtweb = 0;
        _phone = new Phone();
        _rp = new RuntimePermissions();
        _mresult = "";
        return "";
    }

    public static void _respuesta(String _res, int _tarea) throws Exception {
        ResumableSub_Respuesta rsub = new ResumableSub_Respuesta(null, _res, _tarea);
        rsub.resume(processBA, null);
    }

    /**
     * Dispatches a server reply by task number: 1 remotos status, 2 client record, 3 and 6
     * operators, 4 and 7 mixers, 5 login check, 8 web operators, 0 registration reply (nothing to
     * do). Tasks 1, 2, 3, 4 or 1, 2, 8 form the activation chain that ends in Iniciar. A nested
     * call runs until its own request's wait and then returns, so the caller continues meanwhile.
     * An exception shows a toast, and the end state hides the progress dialog.
     */
    public static class ResumableSub_Respuesta extends BA.ResumableSub {
        public ResumableSub_Respuesta(main parent, String _res, int _tarea) {
            this.parent = parent;
            this._res = _res;
            this._tarea = _tarea;
        }

        main parent;
        String _res;
        int _tarea;
        JSONParser _parser = null;
        long _now = 0L;
        List _matriz = null;
        Map _m = null;
        String _valores = "";
        String _fecha = "";
        int _cliente = 0;
        int _i = 0;
        httpjob _j = null;
        String _servicio = "";
        int limit24;
        int step24;
        int limit81;
        int step81;
        int limit127;
        int step127;
        int limit151;
        int step151;
        int limit175;
        int step175;
        int limit189;
        int step189;
        int limit203;
        int step203;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _parser = new JSONParser();
                            _now = 0L;
                            _matriz = new List();
                            _m = new Map();
                            _valores = "";
                            _query = "";
                            _fecha = "";
                            _cliente = 0;
                            continue;
                        case 1:
                            state = 149;
                            catchState = 142;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 142;
                            continue;
                        case 4:
                            state = 140;
                            // Unknown task numbers fall to state 140 and end.
                            switch (_tarea) {
                                case 0:
                                    state = 6;
                                    break;
                                case 1:
                                    state = 8;
                                    break;
                                case 2:
                                    state = 54;
                                    break;
                                case 3:
                                    state = 82;
                                    break;
                                case 4:
                                    state = 97;
                                    break;
                                case 5:
                                    state = 106;
                                    break;
                                case 6:
                                    state = 114;
                                    break;
                                case 7:
                                    state = 123;
                                    break;
                                case 8:
                                    state = 132;
                                    break;
                            }
                            continue;
                        case 6:
                            state = 140;
                            continue;
                        case 8:
                            state = 9;
                            _now = DateTime.getNow();
                            Common.LogImpl("41441813", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            // The reply must be a JSON array of objects; anything else throws and
                            // lands in state 142.
                            _matriz = _parser.NextArray();
                            continue;
                        case 9:
                            state = 42;
                            this.step24 = 1;
                            this.limit24 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 150;
                            continue;
                        case 150:
                            state = 42;
                            // Inclusive loop over 0 to size-1; an empty array skips it and goes to
                            // state 42.
                            if ((this.step24 > 0 && _i <= limit24) || (this.step24 < 0 && _i >= limit24)) {
                                state = 11;
                            }
                            continue;
                        case 151:
                            state = 150;
                            _i = _i + this.step24;
                            continue;
                        case 11:
                            state = 12;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            continue;
                        case 12:
                            state = 41;
                            // Only the string "1" counts as active. Both branches return from
                            // resume on their first row, so only row 0 is ever examined.
                            if (_m.Get("Estado").equals("1")) {
                                state = 14;
                            } else {
                                state = 28;
                            }
                            continue;
                        case 14:
                            state = 15;
                            // Empresa is replaced by a single row starting with '1', carrying the
                            // requester and the activity.
                            _cn.ExecNonQuery("delete from Empresa");
                            _cn.ExecNonQuery2("INSERT INTO Empresa VALUES('1', ?, ?)",
                                    Common.ArrayToList(new Object[]{_quien, _act}));
                            // The Cliente of the active row selects the clientes record fetched
                            // for task 2.
                            _cliente = (int) BA.ObjectToNumber(_m.Get("Cliente"));
                            _query = "SELECT * FROM clientes where id = " + BA.NumberToString(_cliente);
                            _hc._initialize(processBA, "", getObject());
                            _hc._poststring("http://webservice.example" + _actividad, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 152;
                            return;
                        case 152:
                            state = 15;
                            _j = (httpjob) result[0];
                            continue;
                        case 15:
                            state = 20;
                            if (_j._success) {
                                state = 17;
                            } else {
                                state = 19;
                            }
                            continue;
                        case 17:
                            state = 20;
                            Common.LogImpl("41441829", _j._getstring(), 0);
                            // The nested task 2 clears Us_Remoto and sends its own request before
                            // this sub continues.
                            _respuesta(_j._getstring(), 2);
                            continue;
                        case 19:
                            state = 20;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 20:
                            state = 21;
                            _j._release();
                            continue;
                        case 21:
                            state = 26;
                            // _msg 1 means an earlier status reply was seen, so the congratulation
                            // toast shows; the first check stays silent.
                            if (_msg == 1) {
                                state = 23;
                            }
                            continue;
                        case 23:
                            state = 26;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("\u00a1\u00a1\u00a1FELICIDADES!!!, SU TABLET A SIDO ACTIVADA, ESPERE UNOS INSTANTES QUE TERMINAMOS DE VALIDAR SU CONFIGURACION"),
                                    true);
                            continue;
                        case 26:
                            state = 41;
                            mostCurrent._cmdsig.setVisible(false);
                            // Returning here ends the sub; the progress dialog is hidden later by
                            // task 2.
                            return;
                        case 28:
                            state = 29;
                            continue;
                        case 29:
                            state = 40;
                            // With _que Activar, a row that is not active just ends the sub.
                            // Otherwise the not-yet-activated toast shows when _msg is 1, and _msg
                            // becomes 1.
                            if (_que.equals("Activar")) {
                                state = 31;
                            } else {
                                state = 33;
                            }
                            continue;
                        case 31:
                            state = 40;
                            continue;
                        case 33:
                            state = 34;
                            continue;
                        case 34:
                            state = 39;
                            if (_msg == 1) {
                                state = 36;
                            }
                            continue;
                        case 36:
                            state = 39;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Lo sentimos, todavia no ha sido activada esta Tablet."),
                                    true);
                            continue;
                        case 39:
                            state = 40;
                            _msg = 1;
                            continue;
                        case 40:
                            state = 41;
                            Common.ProgressDialogHide();
                            return;
                        case 41:
                            state = 151;
                            continue;
                        case 42:
                            state = 43;
                            Common.ProgressDialogHide();
                            continue;
                        case 43:
                            state = 52;
                            // No row at all: with _que Activar the tablet is registered with
                            // Cliente 0, Estado 0 and today's date.
                            if (_que.equals("Activar")) {
                                state = 45;
                            }
                            continue;
                        case 45:
                            state = 46;
                            _now = DateTime.getNow();
                            // DateTime.setDateFormat changes the date format for every later
                            // DateTime.Date call in the process.
                            DateTime.setDateFormat("yyyy-MM-dd");
                            _fecha = DateTime.Date(_now);
                            _valores = "('0','" + _id_unico + "','" + _quien + "','0', '" + _fecha + "' );";
                            _query = "INSERT INTO remotos (Cliente, Id_Tablet_Remoto, Nombre, Estado, Fec_Act) VALUES "
                                    + _valores;
                            _hc._initialize(processBA, "", getObject());
                            _hc._poststring("http://webservice.example" + _actividad, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 153;
                            return;
                        case 153:
                            state = 46;
                            _j = (httpjob) result[0];
                            continue;
                        case 46:
                            state = 51;
                            if (_j._success) {
                                state = 48;
                            } else {
                                state = 50;
                            }
                            continue;
                        case 48:
                            state = 51;
                            Common.LogImpl("41441862", _j._getstring(), 0);
                            // Task 0 does nothing with the registration reply.
                            _respuesta(_j._getstring(), 0);
                            continue;
                        case 50:
                            state = 51;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al intentar activar el dispositivo"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 51:
                            state = 52;
                            _j._release();
                            // The button text becomes ACTIVAR after the registration attempt,
                            // whether it succeeded or not.
                            mostCurrent._cmdsig.setText(BA.ObjectToCharSequence("ACTIVAR"));
                            continue;
                        case 52:
                            state = 140;
                            continue;
                        case 54:
                            state = 55;
                            _servicio = "";
                            _now = DateTime.getNow();
                            Common.LogImpl("41441874", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            // Us_Remoto is emptied before the rows are read, then refilled with
                            // one row per client record.
                            _cn.ExecNonQuery("delete from Us_Remoto ");
                            continue;
                        case 55:
                            state = 62;
                            this.step81 = 1;
                            this.limit81 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 154;
                            continue;
                        case 154:
                            state = 62;
                            if ((this.step81 > 0 && _i <= limit81) || (this.step81 < 0 && _i >= limit81)) {
                                state = 57;
                            }
                            continue;
                        case 155:
                            state = 154;
                            _i = _i + this.step81;
                            continue;
                        case 57:
                            state = 58;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            _servicio = BA.ObjectToString(_m.Get("nube"));
                            _mtweb = (int) BA.ObjectToNumber(_m.Get("mt_web"));
                            continue;
                        case 58:
                            state = 61;
                            // An empty nube means the client uses the shared endpoint: the host
                            // plus _actividad, for example the host plus /nremoto.php.
                            if (_servicio.equals("")) {
                                state = 60;
                            }
                            continue;
                        case 60:
                            state = 61;
                            _servicio = "http://webservice.example" + _actividad;
                            continue;
                        case 61:
                            state = 155;
                            _cli = BA.ObjectToString(_m.Get("id"));
                            _pass = BA.ObjectToString(_m.Get("password"));
                            // The globals end up holding the last record's values.
                            _serv = _servicio;
                            _cn.ExecNonQuery2("INSERT INTO Us_Remoto (Nombre, id, pass, mtweb ) VALUES(?, ?, ?, ?)",
                                    Common.ArrayToList(new Object[]{_servicio, _cli, _pass, _mtweb}));
                            continue;
                        case 62:
                            state = 63;
                            Common.ProgressDialogHide();
                            continue;
                        case 63:
                            state = 80;
                            // The _mtweb of the last record selects the next request: Operarios
                            // (task 3) or web users (task 8).
                            if (_mtweb == 0) {
                                state = 65;
                            } else {
                                state = 73;
                            }
                            continue;
                        case 65:
                            state = 66;
                            _query = "SELECT * FROM Operarios where Cliente = " + _cli;
                            _hc._initialize(processBA, "", getObject());
                            _hc._poststring(_serv, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 156;
                            return;
                        case 156:
                            state = 66;
                            _j = (httpjob) result[0];
                            continue;
                        case 66:
                            state = 71;
                            if (_j._success) {
                                state = 68;
                            } else {
                                state = 70;
                            }
                            continue;
                        case 68:
                            state = 71;
                            Common.LogImpl("41441898", _j._getstring(), 0);
                            _respuesta(_j._getstring(), 3);
                            continue;
                        case 70:
                            state = 71;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al intentar recibir operarios"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 71:
                            state = 80;
                            _j._release();
                            continue;
                        case 73:
                            state = 74;
                            _query = "SELECT * FROM usuarios where operario = 1";
                            _hc._initialize(processBA, "", getObject());
                            _hc._poststring(_serv, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 157;
                            return;
                        case 157:
                            state = 74;
                            _j = (httpjob) result[0];
                            continue;
                        case 74:
                            state = 79;
                            if (_j._success) {
                                state = 76;
                            } else {
                                state = 78;
                            }
                            continue;
                        case 76:
                            state = 79;
                            Common.LogImpl("41441910", _j._getstring(), 0);
                            _respuesta(_j._getstring(), 8);
                            continue;
                        case 78:
                            state = 79;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice al intentar recibir operarios de mixertrack web"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 79:
                            state = 80;
                            _j._release();
                            continue;
                        case 80:
                            state = 140;
                            continue;
                        case 82:
                            state = 83;
                            Common.LogImpl("41441918", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            continue;
                        case 83:
                            state = 86;
                            // Operarios is replaced only when the reply has rows; an empty reply
                            // keeps the old ones.
                            if (_matriz.getSize() > 0) {
                                state = 85;
                            }
                            continue;
                        case 85:
                            state = 86;
                            _cn.ExecNonQuery("delete from Operarios");
                            continue;
                        case 86:
                            state = 89;
                            this.step127 = 1;
                            this.limit127 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 158;
                            continue;
                        case 158:
                            state = 89;
                            if ((this.step127 > 0 && _i <= limit127) || (this.step127 < 0 && _i >= limit127)) {
                                state = 88;
                            }
                            continue;
                        case 159:
                            state = 158;
                            _i = _i + this.step127;
                            continue;
                        case 88:
                            state = 159;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            _cn.ExecNonQuery2("INSERT INTO Operarios VALUES(?, ?, ?)",
                                    Common.ArrayToList(new Object[]{BA.ObjectToString(_m.Get("Id")),
                                            BA.ObjectToString(_m.Get("Nick")), BA.ObjectToString(_m.Get("Clave"))}));
                            continue;
                        case 89:
                            state = 90;
                            // The server query leaves out tablets whose mac, ip or title is empty
                            // or missing.
                            _query = "SELECT * FROM Tablets where Cliente = " + _cli
                                    + " and dir_mac is not null and dir_ip is not null and dir_mac <> '' and dir_ip <> '' and titulo <> ''";
                            _hc._initialize(processBA, "", getObject());
                            _hc._poststring(_serv, _query);
                            Common.WaitFor("jobdone", processBA, this, _hc);
                            state = 160;
                            return;
                        case 160:
                            state = 90;
                            _j = (httpjob) result[0];
                            continue;
                        case 90:
                            state = 95;
                            if (_j._success) {
                                state = 92;
                            } else {
                                state = 94;
                            }
                            continue;
                        case 92:
                            state = 95;
                            Common.LogImpl("41441935", _j._getstring(), 0);
                            _respuesta(_j._getstring(), 4);
                            continue;
                        case 94:
                            state = 95;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No se pudo establecer conexion con el webservice sl intentar recibir mixers"),
                                    BA.ObjectToCharSequence("Sin Conexion"), processBA);
                            continue;
                        case 95:
                            state = 140;
                            _j._release();
                            Common.ProgressDialogHide();
                            continue;
                        case 97:
                            state = 98;
                            Common.LogImpl("41441943", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            continue;
                        case 98:
                            state = 101;
                            if (_matriz.getSize() > 0) {
                                state = 100;
                            }
                            continue;
                        case 100:
                            state = 101;
                            // Conexiones follows the same rule: replaced only when the reply has
                            // rows.
                            _cn.ExecNonQuery("delete from Conexiones");
                            continue;
                        case 101:
                            state = 104;
                            this.step151 = 1;
                            this.limit151 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 161;
                            continue;
                        case 161:
                            state = 104;
                            if ((this.step151 > 0 && _i <= limit151) || (this.step151 < 0 && _i >= limit151)) {
                                state = 103;
                            }
                            continue;
                        case 162:
                            state = 161;
                            _i = _i + this.step151;
                            continue;
                        case 103:
                            state = 162;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            _cn.ExecNonQuery2("INSERT INTO Conexiones (Nombre, Mac, Ip, id_tablet) VALUES(?, ?, ?, ?)",
                                    Common.ArrayToList(new Object[]{BA.ObjectToString(_m.Get("titulo")),
                                            BA.ObjectToString(_m.Get("dir_mac")), BA.ObjectToString(_m.Get("dir_ip")),
                                            BA.ObjectToString(_m.Get("Id_Tablet"))}));
                            continue;
                        case 104:
                            state = 140;
                            // Task 4 completes the activation chain by rebuilding the main screen.
                            _iniciar();
                            Common.ProgressDialogHide();
                            continue;
                        case 106:
                            state = 107;
                            Common.LogImpl("41441958", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            continue;
                        case 107:
                            state = 112;
                            // Any row means the id and password matched.
                            if (_matriz.getSize() > 0) {
                                state = 109;
                            } else {
                                state = 111;
                            }
                            continue;
                        case 109:
                            state = 112;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Datos validados corectamente"),
                                    BA.ObjectToCharSequence("Validacion correcta"), processBA);
                            continue;
                        case 111:
                            state = 112;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("El cliente y/o password no son correctos"),
                                    BA.ObjectToCharSequence("Error de validacion"), processBA);
                            continue;
                        case 112:
                            state = 140;
                            continue;
                        case 114:
                            state = 115;
                            Common.LogImpl("41441968", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            continue;
                        case 115:
                            state = 118;
                            // Task 6 repeats task 3's table update without the follow-up request,
                            // then hides the waiting panel opened by ListView1_ItemClick.
                            if (_matriz.getSize() > 0) {
                                state = 117;
                            }
                            continue;
                        case 117:
                            state = 118;
                            _cn.ExecNonQuery("delete from Operarios");
                            continue;
                        case 118:
                            state = 121;
                            this.step175 = 1;
                            this.limit175 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 163;
                            continue;
                        case 163:
                            state = 121;
                            if ((this.step175 > 0 && _i <= limit175) || (this.step175 < 0 && _i >= limit175)) {
                                state = 120;
                            }
                            continue;
                        case 164:
                            state = 163;
                            _i = _i + this.step175;
                            continue;
                        case 120:
                            state = 164;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            _cn.ExecNonQuery2("INSERT INTO Operarios VALUES(?, ?, ?)",
                                    Common.ArrayToList(new Object[]{BA.ObjectToString(_m.Get("Id")),
                                            BA.ObjectToString(_m.Get("Nick")), BA.ObjectToString(_m.Get("Clave"))}));
                            continue;
                        case 121:
                            state = 140;
                            mostCurrent._frespere.setVisible(false);
                            Common.ProgressDialogHide();
                            continue;
                        case 123:
                            state = 124;
                            Common.LogImpl("41441982", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            continue;
                        case 124:
                            state = 127;
                            // Task 7 repeats task 4's table update without calling Iniciar, then
                            // hides the waiting panel.
                            if (_matriz.getSize() > 0) {
                                state = 126;
                            }
                            continue;
                        case 126:
                            state = 127;
                            _cn.ExecNonQuery("delete from Conexiones");
                            continue;
                        case 127:
                            state = 130;
                            this.step189 = 1;
                            this.limit189 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 165;
                            continue;
                        case 165:
                            state = 130;
                            if ((this.step189 > 0 && _i <= limit189) || (this.step189 < 0 && _i >= limit189)) {
                                state = 129;
                            }
                            continue;
                        case 166:
                            state = 165;
                            _i = _i + this.step189;
                            continue;
                        case 129:
                            state = 166;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            _cn.ExecNonQuery2("INSERT INTO Conexiones (Nombre, Mac, Ip, id_tablet) VALUES(?, ?, ?, ?)",
                                    Common.ArrayToList(new Object[]{BA.ObjectToString(_m.Get("titulo")),
                                            BA.ObjectToString(_m.Get("dir_mac")), BA.ObjectToString(_m.Get("dir_ip")),
                                            BA.ObjectToString(_m.Get("Id_Tablet"))}));
                            continue;
                        case 130:
                            state = 140;
                            mostCurrent._frespere.setVisible(false);
                            Common.ProgressDialogHide();
                            continue;
                        case 132:
                            state = 133;
                            Common.LogImpl("41441997", "Respuesta del servidor: " + _res, 0);
                            _parser.Initialize(_res);
                            _matriz.Initialize();
                            _matriz = _parser.NextArray();
                            continue;
                        case 133:
                            state = 136;
                            if (_matriz.getSize() > 0) {
                                state = 135;
                            }
                            continue;
                        case 135:
                            state = 136;
                            _cn.ExecNonQuery("delete from Operarios");
                            continue;
                        case 136:
                            state = 139;
                            this.step203 = 1;
                            this.limit203 = _matriz.getSize() - 1;
                            _i = 0;
                            state = 167;
                            continue;
                        case 167:
                            state = 139;
                            if ((this.step203 > 0 && _i <= limit203) || (this.step203 < 0 && _i >= limit203)) {
                                state = 138;
                            }
                            continue;
                        case 168:
                            state = 167;
                            _i = _i + this.step203;
                            continue;
                        case 138:
                            state = 168;
                            _m = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _matriz.Get(_i));
                            // Web users put id, username and password into the same three
                            // Operarios columns that tasks 3 and 6 fill.
                            _cn.ExecNonQuery2("INSERT INTO Operarios VALUES(?, ?, ?)",
                                    Common.ArrayToList(new Object[]{BA.ObjectToString(_m.Get("id")),
                                            BA.ObjectToString(_m.Get("username")),
                                            BA.ObjectToString(_m.Get("password"))}));
                            continue;
                        case 139:
                            state = 140;
                            // Task 8 also ends by rebuilding the main screen.
                            _iniciar();
                            Common.ProgressDialogHide();
                            continue;
                        case 140:
                            state = 149;
                            continue;
                        case 142:
                            state = 143;
                            catchState = 0;
                            continue;
                        case 143:
                            state = 148;
                            // Task 0 errors are reported as wrong credentials; the other tasks
                            // show the exception text.
                            if (_tarea == 0) {
                                state = 145;
                            } else {
                                state = 147;
                            }
                            continue;
                        case 145:
                            state = 148;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Los datos de Usuario y / o Password no son correctos "),
                                    true);
                            continue;
                        case 147:
                            state = 148;
                            Common.ToastMessageShow(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA)
                                    .getMessage()), true);
                            continue;
                        case 148:
                            state = 149;
                            continue;
                        case 149:
                            state = -1;
                            catchState = 0;
                            // Both the normal end and the error path hide the progress dialog
                            // here.
                            Common.ProgressDialogHide();
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Reports the mail result; on failure the text includes LastException's message. Errors raised
     * while reporting are only stored.
     */
    public static String _smtp_messagesent(boolean _success) throws Exception {
        try {
            Common.LogImpl("42097154", BA.ObjectToString(_success), 0);
            if (_success) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Mensaje enviado correctamente"), true);
            } else {
                Common.ToastMessageShow(BA.ObjectToCharSequence("El mensaje no se pudo enviar, compruebe el estado de su conexion a internet - ( \n"
                        + Common.LastException(mostCurrent.activityBA).getMessage()), true);
                Common.LogImpl("42097159", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return "";
    }

    /**
     * Shows the release notes once per versionName: config.dat keeps the last version seen.
     * Example: stored 1.4 and running 1.5, the notes show and 1.5 is written; the next start skips
     * them. Msgbox2 is modal, so the file is written only after the notes are dismissed.
     */
    public static String _verificarnovedades() throws Exception {
        Map _m = new Map();
        String _version = B4AApplication.getVersionName();
        if (File.Exists(File.getDirInternal(), "config.dat")) {
            _m = File.ReadMap(File.getDirInternal(), "config.dat");
        } else {
            _m.Initialize();
        }
        // The default "" makes a missing file or key always show the notes.
        if (!_m.GetDefault("version_vista", "").equals(_version)) {
            StringBuilderWrapper _sb = new StringBuilderWrapper();
            _sb.Initialize();
            _sb.Append("\u00a1Bienvenido a la nueva versi\u00f3n de MixerTrack Remoto!").Append("\n").Append("\n");
            _sb.Append("- Ahora puedes deshacer una carga presionando el boton flotante que aparecera por 10 segundos.")
                    .Append("\n").Append("\n");
            _sb.Append("- Esto te va a permitir volver al ingrediente anterior si es que presionaste un boton por error")
                    .Append("\n").Append("\n");
            _sb.Append("- IMPORTANTE: SE DEBE ACTUALIZAR LA VERSION DE MIXERTRACK PLUS A LA NUMERO 120 EN LA TABLET DEL MIXER")
                    .Append("\n");
            Common.Msgbox2(BA.ObjectToCharSequence(_sb.ToString()), BA.ObjectToCharSequence("Novedades " + _version),
                    "Entendido", "", "", (Bitmap) Common.Null, mostCurrent.activityBA);
            _m.Put("version_vista", _version);
            File.WriteMap(File.getDirInternal(), "config.dat", _m);
        }
        return "";
    }

    /**
     * Raises activity_createmenu with the menu wrapped, and returns true only when that sub
     * exists.
     */
    public boolean _onCreateOptionsMenu(Menu menu) {
        if (processBA.subExists("activity_createmenu")) {
            processBA.raiseEvent2(null, true, "activity_createmenu", false, new ACMenuWrapper(menu));
            return true;
        }
        return false;
    }

    /**
     * Empty subs for the event names that the resumable subs wait for; the waits receive the
     * values, and these bodies do nothing with them.
     */
    public static void _b4xpage_permissionresult(String _permission, boolean _result) throws Exception {}

    public static void _inputlist_result(int _index) throws Exception {}

    public static void _jobdone(httpjob _job) throws Exception {}

    public static void _msgbox_result(int _result) throws Exception {}
}
