// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// a timer that raises <eventName>_tick every interval on the main thread while it is enabled.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Timer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = this::tick;
	private BA ba;
	private String eventName;
	private long interval;

	public void Initialize(BA ba, String eventName, long interval) {
		this.ba = ba;
		this.eventName = eventName;
		this.interval = interval;
	}

	public void setEnabled(boolean value) {
		handler.removeCallbacks(tick);
		if (value)
			handler.postDelayed(tick, interval);
	}

	private void tick() {
		handler.postDelayed(tick, interval);
		ba.raiseEvent(this, eventName + "_tick");
	}
}
