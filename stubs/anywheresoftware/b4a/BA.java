// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// just the members the app calls, raising each module's subs by name on Android's main thread.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	public Object service;
	private boolean paused = true;
	private final ArrayList<String> delayedSubs = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BA(Context context, Object unusedActivity, Object unusedSharedProcessBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
	}

	/** Maps each public static sub `_name` of the module to its lower-case name. */
	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getMethods()) {
			if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(Locale.ROOT), m);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Runs the sub named after the event; a paused module gets only the events allowed during a pause. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		Method sub = htSubs.get(event.toLowerCase(Locale.ROOT));
		if (sub == null) {
			if (throwErrorIfMissing)
				throw new RuntimeException("Sub not found: " + event);
			return null;
		}
		if (paused && !allowDuringPause)
			return null;
		try {
			return sub.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void runHook(String name, Object target, Object[] args) {
		if (htSubs.containsKey(name))
			raiseEvent2(target, true, name, false, args == null ? new Object[0] : args);
	}

	public void setActivityPaused(boolean value) {
		paused = value;
		if (!paused)
			handler.post(this::runDelayedSubs);
	}

	/** Queues a sub that runs once this module is resumed, on the main thread's next turn. */
	public void raiseEventWhenResumed(String event) {
		delayedSubs.add(event);
		handler.post(this::runDelayedSubs);
	}

	private void runDelayedSubs() {
		while (!paused && !delayedSubs.isEmpty())
			raiseEvent(null, delayedSubs.remove(0));
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	/** There is no debugger shell here. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}
}
