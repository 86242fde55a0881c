/*
 * An Android screen that shows live weighing data sent by a remote device over a Bluetooth serial
 * link or a Wi-Fi socket, and sends it text commands from action-bar buttons and menu items. The
 * lifecycle methods at the top build a BA runtime, wait for the first measured layout, then raise
 * named events such as activity_create, activity_resume and activity_pause into the static
 * underscore subs further down. Once a link connects, serial1_connected or client_connected wraps
 * its streams in _astreams, and astreams_newdata turns each received message into a reply, a
 * dialog or label and progress-bar updates. Connection objects and settings live in static fields
 * that outlive the activity, while views hang off mostCurrent, so the UI subs need a live instance
 * that has passed afterFirstLayout. Handlers that wait for dialogs or delays run as ResumableSub
 * state machines that the runtime resumes.
 */
package b4a.Tracker;

import ADR.stringdemo.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACSeekBarWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity driven by the B4A runtime through the B4AActivity interface: the Android callbacks
 * below forward to named subs through processBA and activityBA, and the static underscore methods
 * are those subs.
 */
public class remoto extends Activity implements B4AActivity{
	/**
	 * Instance currently in front: set in onCreate and onResume, cleared in onPause unless
	 * dontPause is set. The static subs reach every view through it.
	 */
	public static remoto mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a measured width; onCreate resets it, so the setup
	 * in afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed as
	 * FirstTime and then cleared in afterFirstLayout.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created only by the first onCreate of the process and reused by later
	 * instances, so static state and subs stay bound across activity recreation.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime bound to this layout; it stays null until afterFirstLayout, and
	 * onResume uses that to tell the first resume, which afterFirstLayout raises itself, from
	 * later ones.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that was paused without finishing; a later onCreate finishes it if
     * it still exists, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent pointing at this instance.
     */
    public static boolean dontPause;

    /**
     * Index the user picked in the trip list shown when VIAJES:FIN arrives.
     */
    public static int _sel;
	 /**
	  * Bounds of lblpeso saved by cmdmax_click before it stretches the label to full screen; _ptop
	  * above 0 also serves as the maximized marker, so restoring depends on the label's normal top
	  * being above 0. Example: a label at top 200 sets _ptop to 200, and the restore puts it back
	  * at 200 and resets _ptop to 0.
	  */
	 public static int _ptop=0;
	 public static int _pleft=0;
	 public static int _pwidth=0;
	 public static int _pheight=0;
	 /**
	  * Text sizes as strings for the small (MIN) and full-screen (MAX) weight display, read from
	  * and written to que_mostrar.ini under section ESPANOL:MENU; the value "0" means keep the
	  * size the label already has.
	  */
	 public static String _maxx="";
	public static String _minn="";
	/**
	 * "Min" or "Max": decides which of the two stored sizes cmdmas_click and cmdmenos_click
	 * update.
	 */
	public static String _estado="";
	public static double _taraanterior=0;

	/**
	 * Last received data frame after trimming; astreams_newdata cuts its fields out of this
	 * string.
	 */
	public static String _logg="";
	 /**
	  * Emptied when the screen is created and set to "Estado previo" when the user presses undo.
	  */
	 public static String _ultimoestado = "";

	 public static String _ultimaop = "";

	 
	/**
	 * Stores the new intent so getIntent returns it from now on, then lets processBA hooks see it.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}

	/**
	 * Creates the process runtime on first use, finishes a stale paused instance, installs an
	 * empty BALayout and starts polling for its first measured size. The process stays marked
	 * paused until afterFirstLayout has raised activity_create and activity_resume.
	 */
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "b4a.Tracker", "b4a.Tracker.remoto");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			// An instance left in previousOne by onPause is finished, so only this one receives
			// events from now on.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (remoto).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Window features must be requested before setContentView, so the title bar is removed
        	// here, ahead of installing the layout.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        
        // Drops the reference to the earlier instance's runtime; afterFirstLayout stores a new one
        // once this layout is measured.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is posted here only when the starter helper returns true; the
        // helper also receives the poll object.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout reports a non-zero width, then copies the measured size
	 * into its layout params and runs afterFirstLayout on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// A poll posted twice stops once setup has run, and a poll that outlives the activity
			// stops when onPause has cleared mostCurrent.
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity runtime and wrapper, resets view ids, runs process globals and then
	 * per-screen globals, raises activity_create with the first-time flag and, if this is still
	 * the current instance, clears the paused flag and raises activity_resume. Returns at once if
	 * a newer instance took over while the layout was being measured.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "b4a.Tracker", "b4a.Tracker.remoto");
        
        // Held weakly so the process runtime does not keep this activity alive after it is
        // destroyed.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime first gets a SHELL event (first creation only) and a CREATE
        // event carrying both runtimes and the wrapper, after which the wrapper is re-initialized
        // for shell use.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.Tracker.remoto", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals (through main) come before _globals, and _globals must
        // create the view wrappers before activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (remoto) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have led to another instance becoming current or to this one
		// pausing; the resume step is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (remoto) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and up so the menu items
        // added during activity_create are picked up; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects menu items in call order; activity_create adds three, and onCreateOptionsMenu turns
	 * them into platform menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only when an activity_actionbarhomeclick sub exists, lets
	 * an oncreateoptionsmenu hook take over, then adds one entry per collected item with its icon
	 * and optional action-bar placement. Returns false when nothing was collected, so no menu is
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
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
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event is the lowercased event name plus _click; for example "mnuConnect"
			// raises "mnuconnect_click", which reaches _mnuconnect_click below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}  
	 /**
	  * The item id tested here is the one this code maps to activity_actionbarhomeclick; every
	  * other item goes to the default handling, since menu entries carry their own click
	  * listeners.
	  */
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 16908332) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
             
    }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
	}
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    /**
     * Raised on each focus change because _activity_windowfocuschanged exists in this class; that
     * sub starts the immersive-mode resumable further down.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Per-item listener that raises <eventName>_click from the UI thread with the item title as
	 * sender and reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class object; activity_create passes it to both clsactionbar instances.
     */
    public static Class<?> getObject() {
		return remoto.class;
	}
	/**
	 * Cached subExists results: null until the first key event, then reused for later events.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    
	/**
	 * Runs an onkeydown hook first. When an activity_keypress sub exists, Back on API 18 and up is
	 * handled in a posted HandleKeyDelayed and reported as consumed at once; other keys are
	 * handled synchronously and reach the default handling only when the sub returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
	 * Raises activity_keypress for one key code, either later through run or directly from
	 * onKeyDown.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key; false on Back finishes the activity, and
			// false on any other key lets the caller fall back to the default handling.
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	/**
	 * Same pattern for activity_keyup without the Back special case: a null or true result
	 * consumes the key, false passes it on.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Ignored before the first layout and for an instance that is no longer current. Dismisses
	 * open message boxes, raises activity_pause with UserClosed equal to isFinishing, then, unless
	 * dontPause is set, marks the process paused and clears mostCurrent. A pause that is not
	 * finishing records this instance in previousOne.
	 */
	@Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (remoto) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (remoto) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Forgets previousOne, so a later onCreate has no instance left to finish.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public void onResume() {
		super.onResume();
        // Becomes current before posting so the identity check in ResumeMessage matches this
        // instance.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Deferred resume: runs after onResume returns and does nothing if another instance became
     * current or the activity paused in the meantime; the weak reference does not keep a finished
     * activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            remoto current = mostCurrent;
			if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (remoto) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Hands the result to processBA first, then gives hooks only the request and result codes, not
	 * the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals below.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per requested permission, pairing each name with
     * whether the grant at the same index equals PERMISSION_GRANTED.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    /**
     * Looks up the class named <package>.main, for package b4a.Tracker that is b4a.Tracker.main,
     * and invokes its static initializeProcessGlobals by reflection; any failure is rethrown
     * unchecked, which aborts afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Bluetooth serial link, created in _process_globals so it survives activity recreation.
 */
public static Serial _serial1 = null;
/**
 * Set by serial1_connected and cleared by the disconnect paths; selects the connected or
 * disconnected icon and colour in activity_resume and whether cmdvoy_click disconnects or dials
 * again.
 */
public static boolean _connected = false;
/**
 * Wi-Fi client socket, connected to _ip:_port with a 20000 ms timeout; its result arrives in
 * client_connected through the "Client" event prefix.
 */
public static SocketWrapper _cltsock = null;
/**
 * Message stream shared by both transports and by every command sender; the Bluetooth path opens
 * it in plain mode, the Wi-Fi path in prefix mode, where each message carries a length header.
 */
public static AsyncStreams _astreams = null;
/**
 * Default Wi-Fi target set in _process_globals; the Connect menu can replace the address.
 */
public static String _ip = "";
public static int _port = 0;
/**
 * Bluetooth address used by activity_create and cmdvoy_click; while it is empty activity_create
 * refuses to connect.
 */
public static String _dir_mac = "";
/**
 * Name shown after "Conectado a: " once a link is established.
 */
public static String _nom_mix = "";
/**
 * 4000 ms timer with event prefix tUndo that hides the undo button; restarted after the Guardar,
 * Ignorar and Sugerido commands.
 */
public static Timer _tundo = null;
/**
 * Round yellow undo button built in code by activity_create.
 */
public PanelWrapper _btnundo = null;
public LabelWrapper _lblundo = null;
public LabelWrapper _lblseconds = null;
public LabelWrapper _lbltext = null;
public stringfunctions _sf = null;
public LabelWrapper _lblalim = null;
public LabelWrapper _lblcant = null;
public LabelWrapper _lblpeso = null;
public LabelWrapper _sigali = null;
public LabelWrapper _label4 = null;
public ProgressBarWrapper _bar = null;
public LabelWrapper _lblmix = null;
public ButtonWrapper _cmdvoy = null;
/**
 * Trip names collected between the VIAJES and VIAJES:FIN messages.
 */
public List _lvia = null;
public ButtonWrapper _cmdmax = null;
public ButtonWrapper _cmdmenos = null;
public ButtonWrapper _cmdmas = null;
public PanelWrapper _panelg = null;
public LabelWrapper _lblcont = null;
public PanelWrapper _pnlab = null;
/**
 * _ab carries the visible command buttons on pnlab; _ab2 sits on the inner panel of the hidden
 * scroll view.
 */
public clsactionbar _ab = null;
public clsactionbar _ab2 = null;
public HorizontalScrollViewWrapper _hsv = null;
public ACSeekBarWrapper _scrollsen = null;
/**
 * Timer that removes the alert panel after the duration passed to mostraralertaconicono.
 */
public Timer _timermensaje = null;
public PanelWrapper _panelalerta = null;
public main _main = null;
public objeto _objeto = null;
public traducir _traducir = null;
public escanear _escanear = null;
public httputils2service _httputils2service = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
/**
 * Lets the window reach into display cutouts, sizes the activity to the real display, builds the
 * undo button, loads the "Vista" layout and the menu, starts a Bluetooth or Wi-Fi connection
 * according to main._tipo, applies the stored small text size and builds the action bar.
 * Connection results arrive later in serial1_connected or client_connected.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
JavaObject _jo = null;
LayoutValues _r = null;
b4xpagesmanager _pagesmanager = null;
ColorDrawable _cd = null;
GradientDrawable _gd = null;
ConcreteViewWrapper _btn = null;
if (Phone.getSdkVersion()>=android.os.Build.VERSION_CODES.P) { 
_jo = new JavaObject();
_jo.InitializeContext(processBA);
// On API 28 and up, content may extend into a cutout on the short edges.
_jo.RunMethodJO("getWindow",(Object[])(Common.Null)).RunMethodJO("getAttributes",(Object[])(Common.Null)).SetField("layoutInDisplayCutoutMode",WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
 };
// The first call only logs the display height; the size applied below comes from the second call,
// made after the focus handler has started its sub, which waits 300 ms before hiding the system
// bars.
_getrealsize();
_activity_windowfocuschanged(Common.True);
_r = _getrealsize();
// Stretches the activity view to the full physical display size from getRealSize, both through the
// raw view bounds and through the wrapper.
_jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._activity.getObject());
_jo.RunMethod("setBottom",new Object[]{_r.Height});
_jo.RunMethod("setRight",new Object[]{_r.Width});
mostCurrent._activity.setHeight(_r.Height);
mostCurrent._activity.setWidth(_r.Width);
_pagesmanager = new b4xpagesmanager();
_pagesmanager._initialize(mostCurrent.activityBA,mostCurrent._activity);
// Initialized but not enabled here; its ticks reach _tundo_tick.
_tundo.Initialize(processBA,"tUndo",4000L);
mostCurrent._btnundo.Initialize(mostCurrent.activityBA,"btnUndo");
mostCurrent._btnundo.setColor(Common.Colors.ARGB(240,255,250,0));
mostCurrent._btnundo.setElevation(Common.DipToCurrent(10));
// Placed 150 dip from the right and 180 dip from the bottom, 100 by 100 dip. Example: on a 400 by
// 700 dip screen the left edge is at 250 dip and the top at 520 dip.
mostCurrent._activity.AddView(mostCurrent._btnundo.getObject(),Common.PerXToCurrent(100f,mostCurrent.activityBA)-Common.DipToCurrent(150),Common.PerYToCurrent(100f,mostCurrent.activityBA)-Common.DipToCurrent(180),Common.DipToCurrent(100),Common.DipToCurrent(100));
mostCurrent._btnundo.setVisible(Common.False);
_cd = new ColorDrawable();
// A corner radius of half the 100 dip side turns the square panel into a circle.
_cd.Initialize(Common.Colors.ARGB(240,255,250,0),Common.DipToCurrent(50));
mostCurrent._btnundo.setBackground(_cd.getObject());
mostCurrent._lblundo.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblundo.setText(BA.ObjectToCharSequence("Deshacer"));
mostCurrent._lblundo.setTextColor(Common.Colors.Black);
mostCurrent._lblundo.setGravity(Common.Gravity.CENTER);
mostCurrent._lblundo.setTextSize(22f);
// The label fills the button, using the panel's size after AddView has placed it.
mostCurrent._btnundo.AddView(mostCurrent._lblundo.getObject(),0,0,mostCurrent._btnundo.getWidth(),mostCurrent._btnundo.getHeight());
_ultimoestado = "";
// The event prefix Serial1 routes the connection result to _serial1_connected.
_serial1.Initialize("Serial1");
// The connection and action bar steps below use views such as cmdvoy, lblpeso and pnlab, so they
// come after this layout load.
mostCurrent._activity.LoadLayout("Vista",mostCurrent.activityBA);
// Through onCreateOptionsMenu these event names become mnuconnect_click, mnudisconnect_click and
// mnusalir_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Conectar"),"mnuConnect");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Desconectar"),"mnuDisconnect");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Salir"),"mnuSalir");
// main._tipo picks the transport. The early returns below skip everything after them in this
// sub, including the text-size setup and the action bar buttons.
if ((main._tipo).equals("bluetooth")) { 
if (_dir_mac.equals("")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No se pudo conectarpor que no existe la direccion Bluetooth"),Common.True);
return "";
 };
// The connection attempt stops here while the Bluetooth adapter is off.
if (_serial1.IsEnabled()==Common.False) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No se pudo conectar, Habilite el Bluetooth"),Common.True);
return "";
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("CONECTANDO via Bluetooth..."),Common.True);
mostCurrent._cmdvoy.setVisible(Common.True);
// Asynchronous: the outcome arrives later in _serial1_connected.
_serial1.Connect(processBA,_dir_mac);
 }else 
{ if ((main._tipo).equals("wifi")) { 
if (_ip.equals("")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No se pudo conectarpor que no existe la direccion Wi-Fi"),Common.True);
return "";
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("CONECTANDO via Wi-Fi..."),Common.True);
mostCurrent._cmdvoy.setVisible(Common.False);
// The socket is re-initialized before each connect; the "Client" prefix routes the result to
// _client_connected.
_cltsock.Initialize("Client");
_cltsock.Connect(processBA,_ip,_port,20000);
 }}
;
// The screen starts in the small weight view.
_estado = "Min";
// Both stored sizes are read; an absent key yields the empty default.
_maxx = traducir._rdini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MAX","");
_minn = traducir._rdini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MIN","");
// A stored "0" keeps the label's current size; any other value is parsed as the text size, so "45"
// gives 45.
if ((_minn).equals(BA.NumberToString(0))==false) { 
mostCurrent._lblpeso.setTextSize((float)(Double.parseDouble(_minn)));
 };
// The visible bar fills pnlab; a hidden horizontal scroll view of the same size is added over it,
// and the second bar is built on that view's inner panel.
mostCurrent._ab._initialize(mostCurrent.activityBA,mostCurrent._pnlab,Common.True,Common.True,mostCurrent._pnlab.getHeight(),getObject());
mostCurrent._hsv.Initialize(mostCurrent.activityBA,mostCurrent._pnlab.getWidth(),"");
mostCurrent._hsv.setVisible(Common.False);
mostCurrent._pnlab.AddView(mostCurrent._hsv.getObject(),0,0,mostCurrent._pnlab.getWidth(),mostCurrent._pnlab.getHeight());
mostCurrent._ab2._initialize(mostCurrent.activityBA,mostCurrent._hsv.getPanel(),Common.True,Common.False,mostCurrent._pnlab.getHeight(),getObject());
_gd = new GradientDrawable();
// Blue vertical gradient used as the pressed look of the second bar.
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Common.Colors.RGB(200,200,255),Common.Colors.RGB(30,30,200)});
mostCurrent._ab2._replacepresseddrawable(_gd.getObject());
// Six buttons are added in the order Volver, Tara, Ignorar, Pausa, Guardar, Sugerido, each with an
// asset icon and a caption; their click subs below take the bar and the pressed view, and Pausa
// also names a long-click sub.
_btn = mostCurrent._ab._addbutton(Common.LoadBitmap(Common.File.getDirAssets(),"back.png").getObject(),"VOLVER",(byte)(2),(short)(1),"Volver_Click","");
mostCurrent._ab._settext(_btn,"VOLVER",Common.Colors.White,20);
_btn = mostCurrent._ab._addbutton(Common.LoadBitmap(Common.File.getDirAssets(),"tara.png").getObject(),"TARA",(byte)(2),(short)(2),"tara_Click","");
mostCurrent._ab._settext(_btn,"TARA",Common.Colors.White,20);
_btn = mostCurrent._ab._addbutton(Common.LoadBitmap(Common.File.getDirAssets(),"Ignorar.png").getObject(),"IGNORAR",(byte)(2),(short)(3),"Ignorar_Click","");
mostCurrent._ab._settext(_btn,"IGNORAR",Common.Colors.White,16);
_btn = mostCurrent._ab._addbutton(Common.LoadBitmap(Common.File.getDirAssets(),"Pausa.png").getObject(),"PAUSA",(byte)(2),(short)(4),"Pausa_Click","Pausa_LongClick");
mostCurrent._ab._settext(_btn,"PAUSA",Common.Colors.White,18);
_btn = mostCurrent._ab._addbutton(Common.LoadBitmap(Common.File.getDirAssets(),"Grabar.png").getObject(),"GUARDAR",(byte)(2),(short)(5),"Guardar_Click","");
mostCurrent._ab._settext(_btn,"GUARDAR",Common.Colors.White,16);
_btn = mostCurrent._ab._addbutton(Common.LoadBitmap(Common.File.getDirAssets(),"sugerido.png").getObject(),"SUGERIDO",(byte)(2),(short)(6),"Sugerido_Click","");
mostCurrent._ab._settext(_btn,"SUGERIDO",Common.Colors.White,18);
// Rounded blue gradient background for the visible bar; all its buttons get equal widths and both
// bars a 2 dip divider, which is 6 px at density 3 and fits the byte cast.
_gd = new GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Common.Colors.RGB(30,101,160),Common.Colors.RGB(60,101,160)});
_gd.setCornerRadius(Common.DipToCurrent(8));
mostCurrent._ab._setbackground(_gd.getObject());
mostCurrent._ab._samewidthforall(Common.True);
mostCurrent._ab._setdividerwidth((byte)(Common.DipToCurrent(2)));
mostCurrent._ab2._setdividerwidth((byte)(Common.DipToCurrent(2)));
return "";
}
/**
 * Acts only when the user closes the screen: sends CERRAR if the stream is open, lets DoEvents
 * process pending messages, closes stream, socket and serial link and finishes. A pause that is
 * not user-closed, such as going to the background or a rotation, leaves the static connection
 * open.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed==Common.True) { 
Common.LogImpl("44456450","closing",0);
if (_astreams.IsInitialized()) { 
_astreams.Write("CERRAR".getBytes("UTF8"));
Common.DoEvents();
 };
_astreams.Close();
_cltsock.Close();
_serial1.Disconnect();
_connected = Common.False;
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Listens for incoming Bluetooth connections whenever the adapter is on, and colours the weight
 * label and connect button by _connected: black with the connected icon, or blue with the
 * disconnected icon.
 */
public static String  _activity_resume() throws Exception{
if (_serial1.IsEnabled()!=Common.False) { 
_serial1.Listen(processBA);
 };
if (_connected==Common.True) { 
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"CONEC.png").getObject());
mostCurrent._lblpeso.setColor(Common.Colors.Black);
 }else {
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"DESCON.png").getObject());
mostCurrent._lblpeso.setColor(Common.Colors.Blue);
 };
return "";
}
/**
 * Starts a fresh resumable on every focus change, so quick focus flips can leave several waiting
 * at once.
 */
public static void  _activity_windowfocuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Activity_WindowFocusChanged rsub = new ResumableSub_Activity_WindowFocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
/**
 * State machine: logs the flag; with focus it waits 300 ms and then sets the immersive flags on
 * the activity view, without focus it ends. An exception in the waiting step moves to state 8,
 * which only logs "error".
 */
public static class ResumableSub_Activity_WindowFocusChanged extends BA.ResumableSub {
public ResumableSub_Activity_WindowFocusChanged(b4a.Tracker.remoto parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
b4a.Tracker.remoto parent;
boolean _hasfocus;
JavaObject _jo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    // Loops through states until a step returns to wait for a Sleep or the machine reaches -1; the
    // runtime calls resume again when the sleep ends.
    while (true) {
        try {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
Common.LogImpl("44259841",BA.ObjectToString(_hasfocus),0);
break;

case 1:
this.state = 10;
if (_hasfocus) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// catchState names the state to jump to if this protected block throws; it goes back to 0 when the
// block is left.
this.catchState = 8;
_jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), remoto.mostCurrent._activity.getObject());
// Sleep schedules a later resume; setting state 11 before returning makes that resume continue
// with the system UI call.
Common.Sleep(remoto.processBA,this,300);
this.state = 11;
return;
case 11:
this.state = 9;
// hide navigation and status bars (immersive sticky mode)
_jo.RunMethod("setSystemUiVisibility",new Object[]{5894});
break;

case 8:
this.state = 9;
this.catchState = 0;
Common.LogImpl("44259848","error",0);
break;

case 9:
this.state = 10;
this.catchState = 0;
break;

case 10:
this.state = -1;
break;

            }
        } catch (Exception e) {
            // With no active handler the exception escapes resume; otherwise it is stored as the
            // last exception and the loop continues in the handler state.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            remoto.processBA.setLastException(e);
        }
    }
}
}

/**
 * Tells the user the link dropped, marks the weight label unless it already holds a quoted value
 * (cmdvoy_click wraps the last weight in apostrophes, for example ''120''), and closes the stream
 * if still open.
 */
public static String  _astreams_error() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("MixerTrack Desconectado"),Common.True);
if (mostCurrent._lblpeso.getText().contains("'")==Common.False) { 
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("DESCONECTADO"));
 };
if (_astreams.IsInitialized()) { 
_astreams.Close();
 };
return "";
}
/**
 * Decodes each received message as UTF-8 and checks control words in order; most of them act and
 * return, and text matching none is parsed as a data frame. Any exception in the body is stored as
 * the last exception, so a malformed frame leaves the labels as far as they had been updated.
 */
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
String _dato = "";
String _resto = "";
int _indi = 0;
String _cantkg = "";
String _pgrs = "";
double _kg = 0;
double _pg = 0;
_dato = Common.BytesToString(_buffer,0,_buffer.length,"UTF8");
try {
// Starts the stabilization countdown but does not return, so the same message is still checked
// against the later cases.
if (_dato.contains("Estabilizar")) { 
_estabilizar();
 };
if (_dato.contains("NOSUGERIDO")) { 
// Shows a 3 s alert and skips the frame parsing.
_mostraralertaconicono("m.png","¡NO SE PERMITE GUARDAR EL SUGERIDO!, SE GUARDARÁ LO REAL CARGADO",3000);
return "";
 };
if (_dato.contains("OPERARIO")) { 
// Replies with the operator number kept in objeto.
_astreams.Write(("OPERARIO:"+BA.NumberToString(objeto._operario)).getBytes("UTF8"));
Common.DoEvents();
return "";
 };
if (_dato.contains("MENSAJE")) { 
// Shows the text after "MENSAJE:" in a box that does not block this handler.
Common.MsgboxAsync(BA.ObjectToCharSequence(_dato.replace("MENSAJE:","")),BA.ObjectToCharSequence("MENSAJE DE MIXER"),processBA);
return "";
 };
if (_dato.contains("PREGUNTA:")) { 
// Blocks on a modal Si/No box and sends the DialogResponse number it returns in a RESPUESTA
// message.
_astreams.Write(("RESPUESTA:"+BA.NumberToString(Common.Msgbox2(BA.ObjectToCharSequence(_dato.replace("PREGUNTA:","")),BA.ObjectToCharSequence("PREGUNTA DESDE MIXER"),"Si","","No",(Bitmap)(Common.Null),mostCurrent.activityBA))).getBytes("UTF8"));
Common.DoEvents();
return "";
 };
// Asks for a kilogram total. OK with a non-empty entry sends it as RESPUESTAKG and returns; OK
// with an empty entry sends nothing and only hides the keyboard; Cancelar shows a warning before
// the keyboard is hidden.
if (_dato.contains("PREGUNTAKG:")) { 
String _mstring = _dato.replace("PREGUNTAKG:","");
CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
_bmp.InitializeSample(Common.File.getDirAssets(),"Cow.ico",48,48);
InputDialog _inputdialog = new InputDialog();
IME _ime = new IME();
_ime.Initialize("");
_inputdialog.setPasswordMode(Common.False);
// signed decimal number input
_inputdialog.setInputType(12290);
_inputdialog.setInput("");
_inputdialog.setHint(" Kg");
_inputdialog.setHintColor(Common.Colors.ARGB(196,255,140,0));
if (_inputdialog.Show(_mstring,"Ronda con descarga libre","OK","","Cancelar",mostCurrent.activityBA,_bmp.getObject())!=Common.DialogResponse.NEGATIVE) { 
if ((_inputdialog.getInput()).equals("") == false) { 
_astreams.Write(("RESPUESTAKG:"+_inputdialog.getInput()).getBytes("UTF8"));
Common.DoEvents();
return "";
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No se puede iniciar la carga si no proporciona el total a cargar"),Common.True);
 };
_ime.HideKeyboard(mostCurrent.activityBA);
 };
if (_dato.contains("ESPERE")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Espere por favor recibiendo datos"),Common.True);
return "";
 };
// Trip list protocol: exactly "VIAJES" clears the list, "VIAJES:<name>" appends a name,
// "VIAJES:FIN" shows the list and answers "SELECCIONO:<index>:<name>", and "VIAJES:NO" explains
// why selection is refused. Example: after VIAJES, VIAJES:A, VIAJES:B and VIAJES:FIN, picking B
// sends SELECCIONO:1:B.
if (_dato.contains("VIAJES")) { 
if ((_dato).equals("VIAJES")) { 
mostCurrent._lvia.Initialize();
return "";
 };
if ((_dato).equals("VIAJES:FIN")) { 
_sel = Common.InputList(mostCurrent._lvia,BA.ObjectToCharSequence("Seleccione el viaje a iniciar "),0,mostCurrent.activityBA);
// IndexOf returns the first match, so with duplicate names A, B, A picking the last entry sends
// index 0.
_astreams.Write(("SELECCIONO:"+BA.NumberToString(mostCurrent._lvia.IndexOf(mostCurrent._lvia.Get(_sel)))+":"+BA.ObjectToString(mostCurrent._lvia.Get(_sel))).getBytes("UTF8"));
Common.DoEvents();
return "";
 };
if ((_dato).equals("VIAJES:NO")) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("No puede seleccionar un viaje con otro en curso, primero presione el boton ''STOP''"),BA.ObjectToCharSequence("No se pudo"),processBA);
return "";
 };
_dato = _dato.replace("VIAJES:","");
mostCurrent._lvia.Add(_dato);
return "";
 };
// The remote refused this device; the stream is closed and the screen finished.
if (_dato.equals("NO_ID")) { 
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("DESCONECTADO"));
_astreams.Close();
Common.ToastMessageShow(BA.ObjectToCharSequence("ESTE VISOR REMOTO NO ESTA ACTIVADO, PUEDE HACERLO DESDE LA PESTAÑA ''REMOTOS'' DEL MENU ''CONFIGUCACION'' DESDE LA TABLET MIXERTRACK"),Common.True);
mostCurrent._activity.Finish();
return "";
 };
// CERRAR ends the session when main._no_corta is 0; when it is 1 the Bluetooth link is dialled
// again instead.
if (_dato.equals("CERRAR") && main._no_corta ==0) { 
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("DESCONECTADO"));
_astreams.Close();
Common.ToastMessageShow(BA.ObjectToCharSequence("CARGA FINALIZADA"),Common.True);
mostCurrent._activity.Finish();
return "";
 };
if (_dato.equals("CERRAR") && main._no_corta ==1) { 
_serial1.Connect(processBA,_dir_mac);
 };
if (_dato.equals("PITIDO")) { 
// Plays the sound loaded in main at full volume on both channels, once, at normal rate.
main._playid1 = main._sp.Play(main._loadid1,1f,1f,1,0,1f);
return "";
 };
if (_dato.equals("RECONECTANDO")) { 
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("RECONECTANDO"));
return "";
 };
// data frame: fields separated by ';'
_logg = _dato.trim();
// Example frame "Maiz;500Kg;120G;S1;S2;X;" gives lblalim "Maiz", lblcant "500Kg", lblpeso "120",
// sigali "S1 S2" and label4 "X". Each of the six fields needs a following ";", otherwise indexOf
// gives -1 and substring throws into the catch.
_indi = _logg.indexOf(";");
mostCurrent._lblalim.setText(BA.ObjectToCharSequence(_logg.substring(0,_indi)));
_resto = _logg.substring(_indi+1,_logg.length());
_indi = _resto.indexOf(";");
mostCurrent._lblcant.setText(BA.ObjectToCharSequence(_resto.substring(0,_indi)));
_cantkg = mostCurrent._lblcant.getText();
_resto = _resto.substring(_indi+1,_resto.length());
_indi = _resto.indexOf(";");
// weight without its trailing unit character
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence(_resto.substring(0,_indi-1)));
// The weight is read back from the label after the unit was cut off, and parsed further down.
_pgrs = mostCurrent._lblpeso.getText();
_resto = _resto.substring(_indi+1,_resto.length());
_indi = _resto.indexOf(";");
mostCurrent._sigali.setText(BA.ObjectToCharSequence(_resto.substring(0,_indi)));
_resto = _resto.substring(_indi+1,_resto.length());
_indi = _resto.indexOf(";");
mostCurrent._sigali.setText(BA.ObjectToCharSequence(mostCurrent._sigali.getText()+" "+_resto.substring(0,_indi)));
_resto = _resto.substring(_indi+1,_resto.length());
_indi = _resto.indexOf(";");
mostCurrent._label4.setText(BA.ObjectToCharSequence(_resto.substring(0,_indi)));
_kg = Double.parseDouble(_cantkg.replace("Kg",""));
_pg = Double.parseDouble(_pgrs.replace("G",""));
// Progress is the share of the target still to load: for the frame above (500 - 120) / 500 * 100 =
// 76, truncated by the int cast.
mostCurrent._bar.setProgress((int)((_kg-_pg)/_kg*100));
 } 
       catch (Exception e3) {
			processBA.setLastException(e3); };
return "";
}
/**
 * A terminated stream is handled like a stream error.
 */
public static String  _astreams_terminated() throws Exception{
_astreams_error();
return "";
}
/**
 * Starts a countdown resumable; _mclick is a one-element array so the caller can stop the
 * countdown after the dialog returns.
 */
public static void  _autoclose(InputDialog.CustomLayoutDialog _dialog,LabelWrapper _lblremaining,boolean[] _mclick) throws Exception{
ResumableSub_AutoClose rsub = new ResumableSub_AutoClose(null,_dialog,_lblremaining,_mclick);
rsub.resume(processBA, null);
}
/**
 * Shows 9 in the label, then once per second checks _mclick and decrements; when the label reaches
 * 0, after about 9 s, the dialog is closed with CANCEL. A true _mclick ends the machine without
 * closing the dialog.
 */
public static class ResumableSub_AutoClose extends BA.ResumableSub {
public ResumableSub_AutoClose(b4a.Tracker.remoto parent,InputDialog.CustomLayoutDialog _dialog,LabelWrapper _lblremaining,boolean[] _mclick) {
this.parent = parent;
this._dialog = _dialog;
this._lblremaining = _lblremaining;
this._mclick = _mclick;
}
b4a.Tracker.remoto parent;
InputDialog.CustomLayoutDialog _dialog;
LabelWrapper _lblremaining;
boolean[] _mclick;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
_lblremaining.setText(BA.ObjectToCharSequence(9));
break;

case 1:
this.state = 10;
// The label text doubles as the loop counter and is parsed back each round.
if (Double.parseDouble(_lblremaining.getText())>0) {
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.Sleep(remoto.processBA,this,1000);
this.state = 11;
return;
case 11:
this.state = 4;
break;

case 4:
this.state = 9;
if (_mclick[0]) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
return;

case 9:
this.state = 1;
// NumberFormat with no decimals keeps the label a whole number, so 9 becomes "8".
_lblremaining.setText(BA.ObjectToCharSequence(Common.NumberFormat(Double.parseDouble(_lblremaining.getText())-1,0,0)));
break;

case 10:
this.state = -1;
_dialog.CloseDialog(remoto.mostCurrent.activityBA,Common.DialogResponse.CANCEL);
break;

            }
        }
    }
}

/**
 * Hides the undo button and stops its timer first, so the undo window closes even when no stream
 * is open; DESHACER is sent only on an open stream.
 */
public static String  _btnundo_click() throws Exception{
_tundo.setEnabled(Common.False);
mostCurrent._btnundo.setVisible(Common.False);
_ultimoestado = "Estado previo";
if (_astreams.IsInitialized()==Common.False) { 
return "";
 };
_astreams.Write(("DESHACER"+Common.CRLF).getBytes("UTF8"));
Common.ToastMessageShow(BA.ObjectToCharSequence("Acción revertida"),Common.False);
return "";
}
/**
 * On success any earlier stream is closed and DoEvents runs before a prefix-mode stream is built
 * on the socket's streams; on failure the last exception's message is shown in a blocking box.
 */
public static String  _client_connected(boolean _success) throws Exception{
if (_success) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Conectado Correctamente via Wi-Fi"),Common.False);
if (_astreams.IsInitialized()) { 
_astreams.Close();
Common.DoEvents();
 };
_astreams.InitializePrefix(processBA,_cltsock.getInputStream(),Common.False,_cltsock.getOutputStream(),"AStreams");
mostCurrent._lblmix.setText(BA.ObjectToCharSequence("Conectado a: "+_nom_mix));
mostCurrent._lblpeso.setColor(Common.Colors.Black);
 }else {
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error de Conexion"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Sends PAUSA without the confirmation step of the Pausa button, and only while the stream is
 * open.
 */
public static String  _cmdini_click() throws Exception{
byte[] _buffer = null;
if (_astreams.IsInitialized()==Common.False) { 
return "";
 };
_buffer = ("PAUSA"+Common.CRLF).getBytes("UTF8");
_astreams.Write(_buffer);
return "";
}
/**
 * Grows the weight text by 5 and stores the new size in the slot chosen by _estado. The ini file
 * is deleted first and both keys written back, the untouched one from its cached field. Example:
 * in Min mode at size 40 the label becomes 45 and MIN is written as "45".
 */
public static String  _cmdmas_click() throws Exception{
Common.File.Delete(Common.File.getDirInternal(),"que_mostrar.ini");
Common.DoEvents();
mostCurrent._lblpeso.setTextSize(mostCurrent._lblpeso.getTextSize()+5);
if (_estado.equals("Min")) { 
_minn = BA.NumberToString(mostCurrent._lblpeso.getTextSize());
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MIN",BA.NumberToString(mostCurrent._lblpeso.getTextSize()));
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MAX",_maxx);
 }else {
_maxx = BA.NumberToString(mostCurrent._lblpeso.getTextSize());
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MAX",BA.NumberToString(mostCurrent._lblpeso.getTextSize()));
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MIN",_minn);
 };
return "";
}
/**
 * Toggles the weight display, with _ptop above 0 meaning maximized and cyan text telling the two
 * maximized looks apart. After a restore the text is cyan, so presses then cycle: full screen
 * cyan, full screen black on white, small again. Maximizing saves the bounds, applies the MAX size
 * and hides cmdvoy; restoring reapplies MIN, the saved bounds and cyan on black.
 */
public static String  _cmdmax_click() throws Exception{
mostCurrent._cmdmas.BringToFront();
mostCurrent._cmdmenos.BringToFront();
if (_ptop>0) { 
if (mostCurrent._lblpeso.getTextColor()==Common.Colors.Cyan) { 
mostCurrent._lblpeso.setTextColor(Common.Colors.Black);
mostCurrent._lblpeso.setColor(Common.Colors.White);
mostCurrent._lblmix.setTextColor(Common.Colors.Black);
 }else {
_estado = "Min";
_minn = traducir._rdini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MIN","");
if ((_minn).equals(BA.NumberToString(0))==false) { 
mostCurrent._lblpeso.setTextSize((float)(Double.parseDouble(_minn)));
 };
mostCurrent._lblpeso.setTop(_ptop);
mostCurrent._lblpeso.setLeft(_pleft);
mostCurrent._lblpeso.setWidth(_pwidth);
mostCurrent._lblpeso.setHeight(_pheight);
_ptop = 0;
mostCurrent._lblpeso.SendToBack();
mostCurrent._lblpeso.setTextColor(Common.Colors.Cyan);
mostCurrent._lblpeso.setColor(Common.Colors.Black);
mostCurrent._lblmix.setTextColor(Common.Colors.Cyan);
mostCurrent._cmdmax.setText(BA.ObjectToCharSequence("\uf2d0"));
mostCurrent._cmdvoy.setVisible(Common.True);
 };
 }else {
_estado = "Max";
_maxx = traducir._rdini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MAX","");
if ((_maxx).equals(BA.NumberToString(0))==false) { 
mostCurrent._lblpeso.setTextSize((float)(Double.parseDouble(_maxx)));
 };
mostCurrent._cmdmax.setText(BA.ObjectToCharSequence("\uf147"));
_ptop = mostCurrent._lblpeso.getTop();
_pleft = mostCurrent._lblpeso.getLeft();
_pwidth = mostCurrent._lblpeso.getWidth();
_pheight = mostCurrent._lblpeso.getHeight();
mostCurrent._lblpeso.setTop(0);
mostCurrent._lblpeso.setLeft(0);
mostCurrent._lblpeso.setWidth(mostCurrent._activity.getWidth());
mostCurrent._lblpeso.setHeight(mostCurrent._activity.getHeight());
mostCurrent._lblpeso.BringToFront();
mostCurrent._cmdmax.BringToFront();
mostCurrent._cmdvoy.setVisible(Common.False);
 };
return "";
}
/**
 * Mirror of cmdmas_click with a step of -5.
 */
public static String  _cmdmenos_click() throws Exception{
Common.File.Delete(Common.File.getDirInternal(),"que_mostrar.ini");
Common.DoEvents();
mostCurrent._lblpeso.setTextSize(mostCurrent._lblpeso.getTextSize()-5);
if (_estado.equals("Min")) { 
_minn = BA.NumberToString(mostCurrent._lblpeso.getTextSize());
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MIN",BA.NumberToString(mostCurrent._lblpeso.getTextSize()));
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MAX",_maxx);
 }else {
_maxx = BA.NumberToString(mostCurrent._lblpeso.getTextSize());
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MAX",BA.NumberToString(mostCurrent._lblpeso.getTextSize()));
traducir._wrini(mostCurrent.activityBA,Common.File.getDirInternal(),"que_mostrar.ini","ESPANOL:MENU","MIN",_minn);
 };
return "";
}
/**
 * Toggles the Bluetooth link: when connected it quotes the last weight (120 becomes ''120''),
 * disconnects, sends CERRAR on an open stream and closes it; otherwise it dials _dir_mac again and
 * colours the label green until serial1_connected reports.
 */
public static String  _cmdvoy_click() throws Exception{
if (_connected==Common.True) { 
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("''"+mostCurrent._lblpeso.getText()+"''"));
_serial1.Disconnect();
_connected = Common.False;
if (_astreams.IsInitialized()==Common.True) { 
_astreams.Write("CERRAR".getBytes("UTF8"));
Common.DoEvents();
 };
_astreams.Close();
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"DESCON.png").getObject());
mostCurrent._lblpeso.setColor(Common.Colors.Blue);
 }else {
_serial1.Connect(processBA,_dir_mac);
Common.ToastMessageShow(BA.ObjectToCharSequence("CONECTANDO..."),Common.False);
mostCurrent._lblpeso.setColor(Common.Colors.Green);
 };
return "";
}
/**
 * Pressed look: switches to the pressed variant of the connected or disconnected icon.
 */
public static String  _cmdvoy_down() throws Exception{
if (_connected==Common.True) { 
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"CONECA.png").getObject());
 }else {
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"DESCONA.png").getObject());
 };
return "";
}
/**
 * Starts a countdown shown on panelg; each call starts its own machine writing to the same label.
 */
public static void  _estabilizar() throws Exception{
ResumableSub_Estabilizar rsub = new ResumableSub_Estabilizar(null);
rsub.resume(processBA, null);
}
/**
 * Shows panelg with 9, then sleeps a second and decrements until 0, then hides the panel; 0 is
 * shown and hidden in the same pass, so the panel stays up about 9 s.
 */
public static class ResumableSub_Estabilizar extends BA.ResumableSub {
public ResumableSub_Estabilizar(b4a.Tracker.remoto parent) {
this.parent = parent;
}
b4a.Tracker.remoto parent;
int _t = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
remoto.mostCurrent._panelg.setVisible(Common.True);
_t = 9;
remoto.mostCurrent._lblcont.setText(BA.ObjectToCharSequence(_t));
break;

case 1:
this.state = 4;
if (_t>0) {
this.state = 3;
}
break;

case 3:
this.state = 1;
Common.Sleep(remoto.processBA,this,1000);
this.state = 5;
return;
case 5:
this.state = 1;
_t = _t-1;
remoto.mostCurrent._lblcont.setText(BA.ObjectToCharSequence(_t));
break;

case 4:
this.state = -1;
remoto.mostCurrent._panelg.setVisible(Common.False);
break;

            }
        }
    }
}
/**
 * Starts the resumable that shows the auto-closing details dialog.
 */
public static void  _estabilizar1() throws Exception{
ResumableSub_Estabilizar1 rsub = new ResumableSub_Estabilizar1(null);
rsub.resume(processBA, null);
}
/**
 * Opens a custom dialog 65% of the width by 140 dip, waits for its panel, loads DetailsDialog into
 * it, sets lbltext and starts AutoClose on lblseconds with a shared stop flag, then waits for the
 * result. The flag is set once a result arrives; a POSITIVE result shows a large red
 * "Guardando..." toast.
 */
public static class ResumableSub_Estabilizar1 extends BA.ResumableSub {
public ResumableSub_Estabilizar1(b4a.Tracker.remoto parent) {
this.parent = parent;
}
b4a.Tracker.remoto parent;
InputDialog.CustomLayoutDialog _dialog = null;
Object _sff = null;
PanelWrapper _dialogpanel = null;
boolean[] _disable = null;
int _result = 0;
CSBuilder _cs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
_dialog = new InputDialog.CustomLayoutDialog();
_sff = _dialog.ShowAsync("","","","",remoto.mostCurrent.activityBA,(Bitmap)(Common.Null),Common.True);
_dialog.SetSize(Common.PerXToCurrent(65f,remoto.mostCurrent.activityBA),Common.DipToCurrent(140));
// The dialog_ready event tagged with _sff resumes at state 5 with the panel in result[0].
Common.WaitFor("dialog_ready", remoto.processBA, this, _sff);
this.state = 5;
return;

case 5:
this.state = 1;
_dialogpanel = (PanelWrapper) result[0];
_dialogpanel.LoadLayout("DetailsDialog",remoto.mostCurrent.activityBA);
remoto.mostCurrent._lbltext.setText(BA.ObjectToCharSequence(" Completando Kilos de Carga"));
_disable = new boolean[]{false};
_autoclose(_dialog,remoto.mostCurrent._lblseconds,_disable);
Common.WaitFor("dialog_result", remoto.processBA, this, _sff);
this.state = 6;
return;

case 6:
this.state = 1;
_result = (Integer) result[0];
// Whatever ends the dialog, setting the flag stops AutoClose at its next check.
_disable[0] = Common.True;
break;

case 1:
this.state = 4;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_cs = new CSBuilder();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize().Size(30).Color(Common.Colors.Red).Append(BA.ObjectToCharSequence("Guardando...")).PopAll().getObject()),Common.True);
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Reads the physical display size through getDefaultDisplay().getRealSize into a Point, logs the
 * height and returns width, height and a scale of DipToCurrent(100) / 100; at density 2.75 that is
 * 275 / 100 = 2.75, and the int result limits the scale to steps of 0.01.
 */
public static LayoutValues  _getrealsize() throws Exception{
JavaObject _jo = null;
JavaObject _windowmanager = null;
JavaObject _display = null;
JavaObject _point = null;
LayoutValues _r;
_r = new LayoutValues();
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_windowmanager = _jo.RunMethodJO("getSystemService",new Object[]{"window"});
_display = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _windowmanager.RunMethod("getDefaultDisplay",(Object[])(Common.Null)));
_point = new JavaObject();
_point.InitializeNewInstance("android.graphics.Point",(Object[])(Common.Null));
_display.RunMethod("getRealSize",new Object[]{_point.getObject()});
_r.Width = (int)(BA.ObjectToNumber(_point.GetField("x")));
_r.Height = (int)(BA.ObjectToNumber(_point.GetField("y")));
Common.LogImpl("44194315",BA.NumberToString(_r.Height),0);
_r.Scale = (float) (Common.DipToCurrent(100)/100.0);
return _r;
}
/**
 * Raised from afterFirstLayout for each new activity instance: creates fresh view wrappers and
 * resets the per-screen statics, so a recreated screen starts unmaximized with empty size strings
 * until activity_create reads the ini. Connection objects are left alone; they belong to
 * _process_globals.
 */
public static String  _globals() throws Exception{
mostCurrent._btnundo = new PanelWrapper();
mostCurrent._lblundo = new LabelWrapper();
mostCurrent._lblseconds = new LabelWrapper();
mostCurrent._lbltext = new LabelWrapper();
_logg = "";
mostCurrent._sf = new stringfunctions();
mostCurrent._sf._initialize(processBA);
mostCurrent._lblalim = new LabelWrapper();
mostCurrent._lblcant = new LabelWrapper();
mostCurrent._lblpeso = new LabelWrapper();
mostCurrent._sigali = new LabelWrapper();
mostCurrent._label4 = new LabelWrapper();
mostCurrent._bar = new ProgressBarWrapper();
mostCurrent._lblmix = new LabelWrapper();
mostCurrent._cmdvoy = new ButtonWrapper();
_sel = 0;
mostCurrent._lvia = new List();
_ptop = 0;
_pleft = 0;
_pwidth = 0;
_pheight = 0;
mostCurrent._cmdmax = new ButtonWrapper();
mostCurrent._cmdmenos = new ButtonWrapper();
mostCurrent._cmdmas = new ButtonWrapper();
_maxx = "";
_minn = "";
_estado = "";
mostCurrent._panelg = new PanelWrapper();
mostCurrent._lblcont = new LabelWrapper();
mostCurrent._pnlab = new PanelWrapper();
mostCurrent._ab = new clsactionbar();
mostCurrent._ab2 = new clsactionbar();
mostCurrent._hsv = new HorizontalScrollViewWrapper();
mostCurrent._scrollsen = new ACSeekBarWrapper();
mostCurrent._timermensaje = new Timer();
mostCurrent._panelalerta = new PanelWrapper();
return "";
}
/**
 * Starts the Guardar command; the work happens in the resumable below.
 */
public static void  _guardar_click(b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) throws Exception{
ResumableSub_Guardar_Click rsub = new ResumableSub_Guardar_Click(null,_actionbar,_btn);
rsub.resume(processBA, null);
}
/**
 * Ends at once when no stream is open; when main._preguntar is 1 it waits for a SI/NO box and
 * stops on NO. Otherwise it sends SALTO with CRLF, shows the undo button and restarts the 4 s undo
 * timer.
 */
public static class ResumableSub_Guardar_Click extends BA.ResumableSub {
public ResumableSub_Guardar_Click(b4a.Tracker.remoto parent,b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) {
this.parent = parent;
this._actionbar = _actionbar;
this._btn = _btn;
}
b4a.Tracker.remoto parent;
b4a.Tracker.clsactionbar _actionbar;
ConcreteViewWrapper _btn;
int _resultado = 0;
byte[] _buffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
if (remoto._astreams.IsInitialized()==Common.False) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 14;
// No resume is pending, so this return ends the command.
return;

case 5:
this.state = 6;
break;

case 6:
this.state = 13;
// Confirmation is asked only when main._preguntar is 1.
if (main._preguntar ==1) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esta seguro de querer presionar el boton GRABA"),BA.ObjectToCharSequence("BOTON GRABA"),"SI","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),remoto.processBA,Common.False);
Common.WaitFor("msgbox_result", remoto.processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 9;
// result[0] is the answer delivered by the msgbox_result event.
_resultado = (Integer) result[0];
break;

case 9:
this.state = 12;
// The box is not cancelable, so any answer other than NO goes on to send.
if (_resultado==Common.DialogResponse.NEGATIVE) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
_buffer = ("SALTO"+Common.CRLF).getBytes("UTF8");
remoto._astreams.Write(_buffer);
remoto.mostCurrent._btnundo.setVisible(Common.True);
// restart the undo timer
remoto._tundo.setEnabled(Common.False);
remoto._tundo.setEnabled(Common.True);
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Starts the Ignorar command; same flow as Guardar, sending SIGUIENTE and offering undo.
 */
public static void  _ignorar_click(b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) throws Exception{
ResumableSub_Ignorar_Click rsub = new ResumableSub_Ignorar_Click(null,_actionbar,_btn);
rsub.resume(processBA, null);
}
public static class ResumableSub_Ignorar_Click extends BA.ResumableSub {
public ResumableSub_Ignorar_Click(b4a.Tracker.remoto parent,b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) {
this.parent = parent;
this._actionbar = _actionbar;
this._btn = _btn;
}
b4a.Tracker.remoto parent;
b4a.Tracker.clsactionbar _actionbar;
ConcreteViewWrapper _btn;
int _resultado = 0;
byte[] _buffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
if (remoto._astreams.IsInitialized()==Common.False) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 14;
return;

case 5:
this.state = 6;
break;

case 6:
this.state = 13;
if (main._preguntar ==1) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esta seguro de querer presionar el boton IGNORAR"),BA.ObjectToCharSequence("BOTON IGNORAR"),"SI","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),remoto.processBA,Common.False);
Common.WaitFor("msgbox_result", remoto.processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 9;
_resultado = (Integer) result[0];
break;

case 9:
this.state = 12;
if (_resultado==Common.DialogResponse.NEGATIVE) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
// After SIGUIENTE is sent the undo button allows a DESHACER within the 4 s of the timer.
_buffer = ("SIGUIENTE"+Common.CRLF).getBytes("UTF8");
remoto._astreams.Write(_buffer);
remoto.mostCurrent._btnundo.setVisible(Common.True);
// restart the undo timer
remoto._tundo.setEnabled(Common.False);
remoto._tundo.setEnabled(Common.True);
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Returns "<id>|<model>", where the id is Build.SERIAL read by reflection, or the android_id
 * setting when the serial reads "unknown" in any letter case.
 */
public static String  _leeriddispositivo() throws Exception{
Phone _ph = null;
Reflection _r = null;
String _serialid = "";
String _deviceinfo = "";
_ph = new Phone();
_r = new Reflection();
_serialid = BA.ObjectToString(_r.GetStaticField("android.os.Build","SERIAL"));
if (_serialid.toLowerCase().equals("unknown")) { 
_serialid = Phone.GetSettings("android_id");};
_deviceinfo = _serialid;
_deviceinfo = _deviceinfo+"|"+_ph.getModel();
return _deviceinfo;
}
/**
 * Asks for the transport. Bluetooth (0) lists paired device names, maps the chosen name back to
 * its address and connects. WiFi (1) asks for an address with the current one as hint: Aceptar
 * with text replaces _ip, Aceptar with empty text keeps it and still connects, Cancelar stops. Any
 * other choice does nothing.
 */
public static String  _mnuconnect_click() throws Exception{
List _p = null;
Map _devicebt = null;
List _lstdevices = null;
int _opcion = 0;
int _itmindx = 0;
int _i = 0;
InputDialog _id = null;
int _respuesta = 0;
_p = new List();
_p.Initialize();
_p.Add("Bluetooth");
_p.Add("WiFi");
_opcion = Common.InputList(_p,BA.ObjectToCharSequence("Opciones"),0,mostCurrent.activityBA);
if (_opcion==0) { 
_devicebt = _serial1.GetPairedDevices();
_lstdevices = new List();
_lstdevices.Initialize();
final int limit = _devicebt.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
_lstdevices.Add(_devicebt.GetKeyAt(_i));
}
_itmindx = Common.InputList(_lstdevices,BA.ObjectToCharSequence("Seleccione el Dispositivo"),-1,mostCurrent.activityBA);
if (_itmindx!=Common.DialogResponse.CANCEL) { 
// GetPairedDevices maps names to addresses, so the chosen name is looked up to get the address.
_serial1.Connect(processBA,BA.ObjectToString(_devicebt.Get(_lstdevices.Get(_itmindx))));
 };
 }else if (_opcion==1) { 
_id = new InputDialog();
_id.setHint(_ip);
_id.setHintColor(Common.Colors.ARGB(196,255,140,0));
// phone-style keypad
_id.setInputType(InputType.TYPE_CLASS_PHONE);
_respuesta = _id.Show("Escribe el ip del tracker","IP Tracker ","Aceptar","Cancelar","",mostCurrent.activityBA,(Bitmap)(Common.Null));
// Only a non-empty entry confirmed with Aceptar replaces the stored address.
if (_respuesta==Common.DialogResponse.POSITIVE && _id.getInput().equals("")==Common.False) { 
_ip = _id.getInput();
 };
if (_respuesta==Common.DialogResponse.CANCEL) { 
return "";
 };
_cltsock.Initialize("Client");
_cltsock.Connect(processBA,_ip,_port,20000);
 };
return "";
}
/**
 * Drops the Bluetooth link, sends CERRAR if the stream is open, closes the stream and shows
 * DESCONECTADO; the screen stays open.
 */
public static String  _mnudisconnect_click() throws Exception{
_serial1.Disconnect();
_connected = Common.False;
if (_astreams.IsInitialized()==Common.True) { 
_astreams.Write("CERRAR".getBytes("UTF8"));
Common.DoEvents();
 };
_astreams.Close();
mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("DESCONECTADO"));
return "";
}
/**
 * Same shutdown as Desconectar, then finishes the screen.
 */
public static String  _mnusalir_click() throws Exception{
_serial1.Disconnect();
_connected = Common.False;
if (_astreams.IsInitialized()==Common.True) { 
_astreams.Write("CERRAR".getBytes("UTF8"));
Common.DoEvents();
 };
_astreams.Close();
mostCurrent._activity.Finish();
return "";
}
/**
 * Replaces any previous alert with a centred panel 85% wide and 25% high holding an asset icon and
 * a bold message, then starts TimerMensaje to remove it after _duracion ms. Example at 1080 by
 * 1920 px and density 3: panel 918 by 480 at (81, 720), icon 150 px at (45, 165), text from 240 px
 * and 633 px wide.
 */
public static String  _mostraralertaconicono(String _archivoicono,String _mensaje,int _duracion) throws Exception{
Reflection _r = null;
ColorDrawable _cd = null;
int _anchoalerta = 0;
int _altoalerta = 0;
int _margen = 0;
int _tamanoicono = 0;
int _izquierdatexto = 0;
ImageViewWrapper _iv = null;
LabelWrapper _label = null;
if (mostCurrent._panelalerta.IsInitialized()) { 
mostCurrent._panelalerta.RemoveView();};
mostCurrent._panelalerta.Initialize(mostCurrent.activityBA,"");
_r = new Reflection();
_cd = new ColorDrawable();
_cd.Initialize2(Common.Colors.ARGB(220,40,40,40),Common.DipToCurrent(15),Common.DipToCurrent(2),Common.Colors.White);
mostCurrent._panelalerta.setBackground(_cd.getObject());
_r.Target = mostCurrent._panelalerta.getObject();
// setElevation takes a float, so the reflection call names the parameter type explicitly.
_r.RunMethod4("setElevation",new Object[]{Common.DipToCurrent(10)},new String[]{"java.lang.float"});
_anchoalerta = Common.PerXToCurrent(85f,mostCurrent.activityBA);
_altoalerta = Common.PerYToCurrent(25f,mostCurrent.activityBA);
_margen = Common.DipToCurrent(15);
_tamanoicono = Common.DipToCurrent(50);
_iv = new ImageViewWrapper();
_iv.Initialize(mostCurrent.activityBA,"");
// A missing or unreadable icon is logged and the alert is shown without it.
try { 
_iv.setBitmap(Common.LoadBitmapSample(Common.File.getDirAssets(),_archivoicono,_tamanoicono,_tamanoicono).getObject());
_iv.setGravity(Common.Gravity.FILL);
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
Common.LogImpl("46225953","Error cargando icono: "+_archivoicono,0);
 };
_label = new LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setText(BA.ObjectToCharSequence(_mensaje));
_label.setTextSize(24f);
_label.setTextColor(Common.Colors.White);
_label.setGravity(Common.Gravity.CENTER_VERTICAL+Common.Gravity.LEFT);
_label.setTypeface(Common.Typeface.DEFAULT_BOLD);
mostCurrent._panelalerta.AddView(_iv.getObject(),_margen,(int)((_altoalerta-_tamanoicono)/2.0),_tamanoicono,_tamanoicono);
_izquierdatexto = _tamanoicono+_margen+_margen;
mostCurrent._panelalerta.AddView(_label.getObject(),_izquierdatexto,0,_anchoalerta-_izquierdatexto-_margen,_altoalerta);
mostCurrent._panelalerta.setColor(Common.Colors.Red);
mostCurrent._activity.AddView(mostCurrent._panelalerta.getObject(),(int)((Common.PerXToCurrent(100f,mostCurrent.activityBA)-_anchoalerta)/2.0),(int)((Common.PerYToCurrent(100f,mostCurrent.activityBA)-_altoalerta)/2.0),_anchoalerta,_altoalerta);
mostCurrent._panelalerta.SetLayoutAnimated(300,mostCurrent._panelalerta.getLeft(),mostCurrent._panelalerta.getTop(),mostCurrent._panelalerta.getWidth(),mostCurrent._panelalerta.getHeight());
// The interval is the requested duration in ms, for example 3000 for the NOSUGERIDO alert.
mostCurrent._timermensaje.Initialize(processBA,"TimerMensaje",_duracion);
mostCurrent._timermensaje.setEnabled(Common.True);
return "";
}
/**
 * Starts the Pausa command; same confirmation flow as Guardar, sending PAUSA without an undo
 * offer.
 */
public static void  _pausa_click(b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) throws Exception{
ResumableSub_Pausa_Click rsub = new ResumableSub_Pausa_Click(null,_actionbar,_btn);
rsub.resume(processBA, null);
}
public static class ResumableSub_Pausa_Click extends BA.ResumableSub {
public ResumableSub_Pausa_Click(b4a.Tracker.remoto parent,b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) {
this.parent = parent;
this._actionbar = _actionbar;
this._btn = _btn;
}
b4a.Tracker.remoto parent;
b4a.Tracker.clsactionbar _actionbar;
ConcreteViewWrapper _btn;
int _resultado = 0;
byte[] _buffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
if (remoto._astreams.IsInitialized()==Common.False) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 14;
return;

case 5:
this.state = 6;
break;

case 6:
this.state = 13;
if (main._preguntar ==1) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esta seguro de querer presionar el boton PAUSA"),BA.ObjectToCharSequence("BOTON PAUSA"),"SI","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),remoto.processBA,Common.False);
Common.WaitFor("msgbox_result", remoto.processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 9;
_resultado = (Integer) result[0];
break;

case 9:
this.state = 12;
if (_resultado==Common.DialogResponse.NEGATIVE) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
_buffer = ("PAUSA"+Common.CRLF).getBytes("UTF8");
remoto._astreams.Write(_buffer);
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Runs once per process: creates the connection objects and undo timer and sets the default Wi-Fi
 * target, so they survive activity recreation and pauses that are not user-closed.
 */
public static String  _process_globals() throws Exception{
_serial1 = new Serial();
_connected = false;
_cltsock = new SocketWrapper();
_astreams = new AsyncStreams();
_ip = "192.168.1.102";
_port = 5500;
_dir_mac = "";
_nom_mix = "";
_tundo = new Timer();
_taraanterior = 0;
_ultimoestado = "";
_ultimaop = "";
return "";
}
/**
 * Sends "SENSIBILIDAD:<n>," with CRLF on every change, whether made by the user or not; 0 is
 * raised to 1, so a slider at 0 sends "SENSIBILIDAD:1,".
 */
public static String  _scrollsen_valuechanged(int _value,boolean _userchanged) throws Exception{
int _sensibilidad = 0;
byte[] _buffer = null;
if (_astreams.IsInitialized()==Common.False) { 
return "";
 };
_sensibilidad = _value;
if (_sensibilidad==0) { 
_sensibilidad = 1;};
_buffer = ("SENSIBILIDAD:"+BA.NumberToString(_sensibilidad)+","+Common.CRLF).getBytes("UTF8");
_astreams.Write(_buffer);
return "";
}
/**
 * On success replaces any earlier stream with a plain-mode stream on the serial link, sets
 * _connected and shows the connected state; on failure clears _connected, shows the last
 * exception's message, the disconnected icon and the blue label.
 */
public static String  _serial1_connected(boolean _success) throws Exception{
if (_success) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Conectado Correctamente via Bluetooth"),Common.False);
if (_astreams.IsInitialized()) { 
_astreams.Close();
Common.DoEvents();
 };
_astreams.Initialize(processBA,_serial1.getInputStream(),_serial1.getOutputStream(),"AStreams");
_connected = Common.True;
mostCurrent._lblmix.setText(BA.ObjectToCharSequence("Conectado a: "+_nom_mix));
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"CONEC.png").getObject());
mostCurrent._lblpeso.setColor(Common.Colors.Black);
 }else {
_connected = Common.False;
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error de Conexion."),processBA);
mostCurrent._cmdvoy.SetBackgroundImageNew(Common.LoadBitmap(Common.File.getDirAssets(),"DESCON.png").getObject());
mostCurrent._lblpeso.setColor(Common.Colors.Blue);
 };
return "";
}
/**
 * Starts the Sugerido command; same flow as Guardar, sending SUGERIDO and offering undo.
 */
public static void  _sugerido_click(b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) throws Exception{
ResumableSub_Sugerido_Click rsub = new ResumableSub_Sugerido_Click(null,_actionbar,_btn);
rsub.resume(processBA, null);
}
public static class ResumableSub_Sugerido_Click extends BA.ResumableSub {
public ResumableSub_Sugerido_Click(b4a.Tracker.remoto parent,b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) {
this.parent = parent;
this._actionbar = _actionbar;
this._btn = _btn;
}
b4a.Tracker.remoto parent;
b4a.Tracker.clsactionbar _actionbar;
ConcreteViewWrapper _btn;
int _resultado = 0;
byte[] _buffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
if (remoto._astreams.IsInitialized()==Common.False) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 14;
return;

case 5:
this.state = 6;
break;

case 6:
this.state = 13;
if (main._preguntar ==1) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esta seguro de querer presionar el boton SUGERIDO"),BA.ObjectToCharSequence("BOTON SUGERIDO"),"SI","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),remoto.processBA,Common.False);
Common.WaitFor("msgbox_result", remoto.processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 9;
_resultado = (Integer) result[0];
break;

case 9:
this.state = 12;
if (_resultado==Common.DialogResponse.NEGATIVE) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
_buffer = ("SUGERIDO"+Common.CRLF).getBytes("UTF8");
remoto._astreams.Write(_buffer);
remoto.mostCurrent._btnundo.setVisible(Common.True);
// restart the undo timer
remoto._tundo.setEnabled(Common.False);
remoto._tundo.setEnabled(Common.True);
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Starts the Tara command; same flow as Pausa, sending TARA without an undo offer.
 */
public static void  _tara_click(b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) throws Exception{
ResumableSub_Tara_Click rsub = new ResumableSub_Tara_Click(null,_actionbar,_btn);
rsub.resume(processBA, null);
}
public static class ResumableSub_Tara_Click extends BA.ResumableSub {
public ResumableSub_Tara_Click(b4a.Tracker.remoto parent,b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) {
this.parent = parent;
this._actionbar = _actionbar;
this._btn = _btn;
}
b4a.Tracker.remoto parent;
b4a.Tracker.clsactionbar _actionbar;
ConcreteViewWrapper _btn;
int _resultado = 0;
byte[] _buffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
if (remoto._astreams.IsInitialized()==Common.False) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 14;
return;

case 5:
this.state = 6;
break;

case 6:
this.state = 13;
if (main._preguntar ==1) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esta seguro de querer presionar el boton TARA"),BA.ObjectToCharSequence("BOTON TARA"),"SI","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),remoto.processBA,Common.False);
Common.WaitFor("msgbox_result", remoto.processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 9;
_resultado = (Integer) result[0];
break;

case 9:
this.state = 12;
if (_resultado==Common.DialogResponse.NEGATIVE) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
_buffer = ("TARA"+Common.CRLF).getBytes("UTF8");
remoto._astreams.Write(_buffer);
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Stops the message timer so it fires once, shrinks the alert towards its centre over 500 ms,
 * waits the same time and removes it; nothing happens if no alert was built.
 */
public static void  _timermensaje_tick() throws Exception{
ResumableSub_TimerMensaje_Tick rsub = new ResumableSub_TimerMensaje_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_TimerMensaje_Tick extends BA.ResumableSub {
public ResumableSub_TimerMensaje_Tick(b4a.Tracker.remoto parent) {
this.parent = parent;
}
b4a.Tracker.remoto parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
remoto.mostCurrent._timermensaje.setEnabled(Common.False);
break;

case 1:
this.state = 4;
if (remoto.mostCurrent._panelalerta.IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// shrink the alert towards its centre before removing it
remoto.mostCurrent._panelalerta.SetLayoutAnimated(500,(int)(remoto.mostCurrent._panelalerta.getLeft()+remoto.mostCurrent._panelalerta.getWidth()/2.0),(int)(remoto.mostCurrent._panelalerta.getTop()+remoto.mostCurrent._panelalerta.getHeight()/2.0),0,0);
Common.Sleep(remoto.processBA,this,500);
this.state = 5;
return;
case 5:
this.state = 4;
remoto.mostCurrent._panelalerta.RemoveView();
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Closes the undo window: a single tick stops the timer and hides the button.
 */
public static String  _tundo_tick() throws Exception{
_tundo.setEnabled(Common.False);
mostCurrent._btnundo.setVisible(Common.False);
return "";
}
/**
 * Starts the Volver command: unlike the other buttons it needs no open stream; after the optional
 * confirmation it shows DESCONECTADO, closes the stream and finishes the screen without sending
 * CERRAR.
 */
public static void  _volver_click(b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) throws Exception{
ResumableSub_Volver_Click rsub = new ResumableSub_Volver_Click(null,_actionbar,_btn);
rsub.resume(processBA, null);
}
public static class ResumableSub_Volver_Click extends BA.ResumableSub {
public ResumableSub_Volver_Click(b4a.Tracker.remoto parent,b4a.Tracker.clsactionbar _actionbar,ConcreteViewWrapper _btn) {
this.parent = parent;
this._actionbar = _actionbar;
this._btn = _btn;
}
b4a.Tracker.remoto parent;
b4a.Tracker.clsactionbar _actionbar;
ConcreteViewWrapper _btn;
int _resultado = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: 
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 8;
if (main._preguntar ==1) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esta seguro de querer presionar el boton VOLVER"),BA.ObjectToCharSequence("BOTON VOLVER"),"SI","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),remoto.processBA,Common.False);
Common.WaitFor("msgbox_result", remoto.processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 4;
_resultado = (Integer) result[0];
break;

case 4:
this.state = 7;
if (_resultado==Common.DialogResponse.NEGATIVE) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
return;

case 7:
this.state = 8;
break;

case 8:
this.state = -1;
remoto.mostCurrent._lblpeso.setText(BA.ObjectToCharSequence("DESCONECTADO"));
remoto._astreams.Close();
remoto.mostCurrent._activity.Finish();
break;

            }
        }
    }
}

// targets of the Wait For events used by the resumable subs
public static void  _dialog_ready(PanelWrapper _panelref) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
}
