// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// the intent handed to a service's start event.
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
	private final Intent intent;

	public IntentWrapper(Intent intent) {
		this.intent = intent;
	}

	public Intent getObject() {
		return intent;
	}
}
