// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// the keywords the app calls.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true;
	/** Screen density, set by each module's BA. */
	public static float Density;

	public static class File {
		/** Names the app's assets, which are no folder on the device. */
		public static String getDirAssets() {
			return "AssetsDir";
		}
	}

	/**
	 * Queues a call to a sub of an activity (given by its class); it runs once the activity is
	 * resumed, on the main thread's next turn.
	 */
	public static void CallSubDelayed(BA ba, Object component, String sub) {
		try {
			((BA) ((Class<?>) component).getField("processBA").get(null)).raiseEventWhenResumed(sub);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the service at the given wall-clock time (ms) through its receiver, by an alarm. */
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		Class<?> module = (Class<?>) service;
		Context context = BA.applicationContext;
		Intent intent = new Intent(context, Class.forName(module.getName() + "$" + module.getSimpleName() + "_BR"));
		PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		context.getSystemService(AlarmManager.class).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, operation);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
