// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// the phone's wake lock, and the vibrator that the services only construct.
package anywheresoftware.b4a.phone;

import android.os.PowerManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public static class PhoneWakeState {
		private PowerManager.WakeLock partialLock;

		/** Keeps the CPU running until ReleasePartialLock. */
		public void PartialLock(BA ba) {
			if (partialLock == null) {
				partialLock = BA.applicationContext.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b4a:partial");
				partialLock.setReferenceCounted(false);
			}
			partialLock.acquire();
		}

		public void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
		}
	}

	public static class PhoneVibrate {
	}
}
