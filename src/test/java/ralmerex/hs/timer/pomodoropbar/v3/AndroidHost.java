package ralmerex.hs.timer.pomodoropbar.v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import anywheresoftware.b4a.audio.SoundPoolWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/** Plays Android's part for the app under Robolectric: the launcher, the alarms and the services. */
final class AndroidHost {
	/**
	 * One controller per service class, so a repeated start reaches the same instance, as on a
	 * device. Emptied by launch and stopServices.
	 */
	static final HashMap<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();

	/** A new process whose launcher starts the main activity. */
	static ActivityController<main> launch() {
		// With every processBA nulled, the globals of all modules are set up afresh, as in a new
		// process.
		main.processBA = null;
		startat5min.processBA = null;
		startat25min.processBA = null;
		running.clear();
		// setup creates, starts and resumes main, so main is not paused afterwards.
		return Robolectric.buildActivity(main.class).setup();
	}

	/** Moves the clock on, delivering each alarm when due and starting the services that its receiver asks for. */
	static void runFor(Duration span) {
		ShadowAlarmManager alarms = alarms();
		long end = ShadowSystem.currentTimeMillis() + span.toMillis();
		// The next alarm is peeked again on every pass, because firing one can schedule another.
		// Only alarms due by end are fired.
		for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.peekNextScheduledAlarm()) != null && alarm.triggerAtTime <= end;) {
			// The clock reaches the alarm's time first, so whatever it triggers reads the right
			// currentTimeMillis.
			idleUntil(alarm.triggerAtTime);
			alarms.fireAlarm(alarm);
			// The receiver only asks for its service; this is what actually starts it.
			startServices();
		}
		// Posted work such as timer ticks still runs up to end, even when no alarm is due.
		idleUntil(end);
	}

	/** Starts each service that was asked for: created once, then started. */
	static void startServices() {
		// Idling first lets pending receivers and posts ask for their services before the queue is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			Class<? extends Service> type = classOf(intent);
			ServiceController<? extends Service> service = running.get(type);
			// Create only on a class's first start, as Android calls onCreate once per living
			// service.
			if (service == null)
				running.put(type, service = Robolectric.buildService(type, intent).create());
			// Passes this start's intent, with flags 0 and startId 1.
			service.withIntent(intent).startCommand(0, 1);
		}
		// Runs the work that the start posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system stops the app's services. */
	static void stopServices() {
		// destroy runs onDestroy, which releases the wake lock according to MarksTest.
		for (ServiceController<? extends Service> service : running.values())
			service.destroy();
		running.clear();
	}

	/** What the sound pool behind the wrapper has played. */
	static List<ShadowSoundPool.Playback> playbacks(SoundPoolWrapper sounds) {
		// Reads private fields by name ("pool", "playedSounds"), so renaming either field breaks
		// this silently.
		SoundPool pool = ReflectionHelpers.getField(sounds, "pool");
		return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
	}

	static ShadowAlarmManager alarms() {
		return shadowOf(app().getSystemService(AlarmManager.class));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idleUntil(long time) {
		// An overdue time idles for 0 instead of a negative span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, time - ShadowSystem.currentTimeMillis())));
	}

	private static Class<? extends Service> classOf(Intent intent) {
		try {
			// An intent with no component throws NullPointerException. A class that is not a
			// Service throws ClassCastException.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
