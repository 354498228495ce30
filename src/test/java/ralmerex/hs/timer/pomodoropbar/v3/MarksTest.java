/*
 * Drives the app through alarm-started services. It checks each mark's ring volume, its foreground
 * notification with id 1, and the deferred toast to main. It also checks the wake lock's release
 * and that the sound is loaded once per process.
 */
package ralmerex.hs.timer.pomodoropbar.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarksTest {
	@Test
	public void twentyFiveMinuteMarkRingsNotifiesAndCallsMain() {
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(25));
		// The 25-minute mark rings at 0.6 on both channels. Its notification carries main's done
		// message.
		assertMark(startat25min.class, 0.6f, "Pomodoro Task 25 minutes mark");
		assertEquals(main.doneMessage, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fiveMinuteMarkRingsAndNotifiesOnly() {
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(5));
		assertMark(startat5min.class, 0.8f, "Pomodoro Task 5 minutes mark");
		// No toast appears, so the 5-minute mark does not reach main's _entrypointfromserviceside.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private static void assertMark(Class<? extends Service> type, float volume, String title) {
		// The pool is read by reflection because the service type arrives as a Class. Each mark
		// must play exactly once.
		List<Playback> played = AndroidHost.playbacks(ReflectionHelpers.getStaticField(type, "_soundpool"));
		assertEquals(1, played.size());
		assertEquals(volume, played.get(0).leftVolume, 0);
		assertEquals(volume, played.get(0).rightVolume, 0);
		// running holds the controller that AndroidHost.startServices built when the alarm's
		// receiver asked for the service.
		Service service = AndroidHost.running.get(type).get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
		assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(main.doneMessage, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The expected id uses the same drawable-by-name lookup that NotificationWrapper.setIcon
		// performs.
		assertEquals(service.getResources().getIdentifier("icon", "drawable", service.getPackageName()), notification.getSmallIcon().getResId());
		assertEquals(main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		NotificationManager notifications = service.getSystemService(NotificationManager.class);
		// The channel comes from SetInfoNew, named after the importance that Initialize2 was
		// given.
		assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel(notification.getChannelId()).getImportance());
		// Null means no notification with id 1 is still posted, even though the last foreground
		// notification used that id.
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void callToMainWaitsUntilMainIsResumed() {
		ActivityController<main> activity = AndroidHost.launch();
		// Pausing sets the BA's paused flag, so the toast sub is only queued when the 25-minute
		// mark fires.
		activity.pause();
		AndroidHost.runFor(Duration.ofMinutes(25));
		assertEquals(0, ShadowToast.shownToastCount());
		activity.resume();
		// Idling runs the handler post that setActivityPaused(false) made, and that post drains
		// the queued sub.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.doneMessage, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyReleasesTheWakeLockTakenAtCreate() {
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(5));
		// This is the lock made by PhoneWakeState.PartialLock. Because it is not reference
		// counted, one release frees it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Destroying the running services must release the lock, which is still held after the
		// mark.
		AndroidHost.stopServices();
		assertFalse(lock.isHeld());
	}

	@Test
	public void soundIsLoadedOncePerProcess() {
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(5));
		Object pool = ReflectionHelpers.getField(startat5min._soundpool, "pool");
		int sound = startat5min._soundid;
		AndroidHost.stopServices();
		// A null intent starts the service again in the same process without a broadcast.
		new startat5min.startat5min_BR().onReceive(AndroidHost.app(), null);
		AndroidHost.startServices();
		// The same SoundPool and sound id show that the second start neither rebuilt the pool nor
		// reloaded the sound.
		assertSame(pool, ReflectionHelpers.getField(startat5min._soundpool, "pool"));
		assertEquals(sound, startat5min._soundid);
	}
}
