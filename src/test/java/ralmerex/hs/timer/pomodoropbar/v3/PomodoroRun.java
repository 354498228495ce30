package ralmerex.hs.timer.pomodoropbar.v3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host, and plays Android's part over 25
 * minutes of clock, printing the app's log lines: mvn -q test -Dtest=PomodoroRun
 */
@RunWith(RobolectricTestRunner.class)
public class PomodoroRun {
	@Test
	public void run() {
		// Sends log output, including BA.LogInfo lines, to stdout.
		ShadowLog.stream = System.out;
		AndroidHost.launch();
		AndroidHost.runFor(Duration.ofMinutes(25));
		System.out.println("Shown to the user: " + ShadowToast.getTextOfLatestToast());
		// Leaves no service running, which also releases the wake lock taken at create.
		AndroidHost.stopServices();
	}
}
