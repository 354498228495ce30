/*
 * Checks that launching sets two wake-up alarms aimed at the two receivers. It also checks that a
 * receiver starts its service, forwarding the broadcast when there is one.
 */
package ralmerex.hs.timer.pomodoropbar.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchSchedulesTheFiveAndTwentyFiveMinuteMarks() {
		long now = ShadowSystem.currentTimeMillis();
		AndroidHost.launch();
		List<ScheduledAlarm> alarms = AndroidHost.alarms().getScheduledAlarms();
		// Index 0 is expected to be the earlier alarm, the 5-minute mark.
		assertEquals(2, alarms.size());
		// 5 * 60_000 is 300000 ms after the clock reading taken before launch.
		assertMark(alarms.get(0), now + 5 * 60_000, startat5min.startat5min_BR.class);
		assertMark(alarms.get(1), now + 25 * 60_000, startat25min.startat25min_BR.class);
	}

	private static void assertMark(ScheduledAlarm alarm, long due, Class<?> receiver) {
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// A tolerance of 1000 ms allows for _activity_create reading the clock separately from
		// now.
		assertEquals(due, alarm.triggerAtTime, 1000);
		assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void receiverStartsItsServiceWithTheBroadcast() {
		AndroidHost.launch();
		ScheduledAlarm alarm = AndroidHost.alarms().peekNextScheduledAlarm();
		AndroidHost.alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(AndroidHost.app()).getNextStartedService();
		assertEquals(startat5min.class.getName(), started.getComponent().getClassName());
		// The receiver wraps its broadcast under b4a_internal_intent, and handleStartIntent
		// unwraps it for the service.
		Intent broadcast = started.getParcelableExtra("b4a_internal_intent");
		assertEquals(shadowOf(alarm.operation).getSavedIntent().getComponent(), broadcast.getComponent());
	}

	@Test
	public void receiverWithoutBroadcastStillStartsItsService() {
		AndroidHost.launch();
		// A null broadcast stands for a direct call to the receiver with no alarm intent.
		new startat25min.startat25min_BR().onReceive(AndroidHost.app(), null);
		Intent started = shadowOf(AndroidHost.app()).peekNextStartedService();
		// With no extra, handleStartIntent falls back to the starting intent itself. The service
		// still rings once.
		assertFalse(started.hasExtra("b4a_internal_intent"));
		AndroidHost.startServices();
		assertEquals(1, AndroidHost.playbacks(startat25min._soundpool).size());
	}
}
