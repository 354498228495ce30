/*
 * Checks the beat count that _run_beat_timer drives. Each check moves the clock, then reads
 * main._activeindex and the 5-minute sound pool's playbacks.
 */
package ralmerex.hs.timer.pomodoropbar.v3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BeatTimerTest {
	@Test
	public void fiveBeatsRingTwiceThenResetAndCallMain() throws Exception {
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(5));
		// The timer is started only after the 5-minute mark has played its single ring.
		startat5min._run_beat_timer();
		AndroidHost.runFor(Duration.ofMinutes(20));
		int toasts = ShadowToast.shownToastCount();
		assertEquals(4, main._activeindex);
		// The first playback is the 5-minute mark's ring, and the second comes from the beat.
		assertEquals(2, AndroidHost.playbacks(startat5min._soundpool).size());
		AndroidHost.runFor(Duration.ofMinutes(5));
		assertEquals(0, main._activeindex);
		// When the count wraps from 4 to 0, it rings a third time and shows exactly one more
		// toast.
		assertEquals(3, AndroidHost.playbacks(startat5min._soundpool).size());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		AndroidHost.runFor(Duration.ofMinutes(5));
		assertEquals(1, main._activeindex);
		assertEquals(4, AndroidHost.playbacks(startat5min._soundpool).size());
	}

	@Test
	public void countPastFiveIsResetRatherThanClimbing() throws Exception {
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(5));
		// Seven is past five, so the next beat must set the count to 0 instead of 8.
		main._activeindex = 7;
		startat5min._run_beat_timer();
		AndroidHost.runFor(Duration.ofMinutes(5));
		assertEquals(0, main._activeindex);
	}
}
