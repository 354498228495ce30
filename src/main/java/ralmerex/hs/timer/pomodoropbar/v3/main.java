/*
 * Starts a pomodoro when the activity is first created. It builds the process-wide BA once and
 * runs the process globals of main and both timer modules. It then sets wake-up alarms that start
 * the 5-minute and 25-minute services. onResume and onPause flip the BA's paused flag, which
 * decides when queued subs may run. _entrypointfromserviceside shows doneMessage as a long toast.
 */
package ralmerex.hs.timer.pomodoropbar.v3;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class main extends Activity {

	public static BA processBA;

	public static int _activeindex;
	public static String doneMessage = "Well done! Time for a short break.";

	public static Class<?> getObject() {
		return main.class;
	}

	/** Runs every module's process globals once a process. */
	public static void initializeProcessGlobals() {
		// Returns early so that creating the activity again in the same process does not reset the
		// globals.
		if (processBA != null)
			return;
		processBA = new BA(BA.applicationContext, null, null, "ralmerex.hs.timer.pomodoropbar.v3", "ralmerex.hs.timer.pomodoropbar.v3.main");
		processBA.loadHtSubs(main.class);
		try {
			main._process_globals();
			startat5min._process_globals();
			startat25min._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before initializeProcessGlobals, because the BA constructor reads this
		// context.
		BA.applicationContext = getApplicationContext();
		initializeProcessGlobals();
		BA.LogInfo("** Activity (main) Create **");
		// The event is allowed during a pause because a new BA starts paused until onResume.
		// firstTime is false when saved state is restored.
		processBA.raiseEvent2(null, true, "activity_create", true, savedInstanceState == null);
	}

	@Override
	public void onResume() {
		super.onResume();
		processBA.setActivityPaused(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
	}
public static String  _process_globals() throws Exception{
_activeindex = 0;
return "";
}
/**
 * Sets the pomodoro going on a new launch (not on a restored activity): the 5-minute mark and the
 * 25-minute mark start their services.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (!_firsttime) return "";
long _now = System.currentTimeMillis();
// 5*60*1000L is 300000 ms after now, and the L keeps the product long. True asks for an RTC_WAKEUP
// alarm.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,startat5min.class,_now+5*60*1000L,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,startat25min.class,_now+25*60*1000L,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _entrypointfromserviceside() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(doneMessage,anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
